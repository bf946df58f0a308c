/*
 * Refreshes local copies of active testing packages from the server. canStart collects an (id,
 * ChangeDate) pair for every package in the packageClass table whose state is active, and returns
 * false when none are, so no request is sent. ServerAction sends the pairs with the subclass's
 * check code. performDone stores the returned packages in the database, and showDone redraws the
 * table.
 */
package zalleRex.Passes.Testing;

import Common.Database.Tables.iDBTable;

import zalleRex.Global;
import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;

import java.util.Vector;

import javafx.util.Pair;

//Общий класс актуализации пакетов тестирования
public abstract class ActualizeTestingPackages<P extends TestingPackage> extends TestingSystemPass<Vector<Pair<Integer,Long>>>
{
	
	protected abstract ServerCode getCheckCode();

	Class packageClass;

	public ActualizeTestingPackages(Class<P> packageClass) 
	{
		super();		
		this.packageClass = packageClass;
	}
	
	iDBTable<P> getTable()
	{
		return (iDBTable)Global.testingServer.db.getTable(packageClass);
	}

	@Override
	protected boolean needsAnimation()
	{
		return false;
	}

	@Override
	protected boolean canStart(Object ...objects) throws Exception 
	{
		target = new Vector<Pair<Integer,Long>>();
				
		for(P curr : getTable().Data.values())
		{
		  if(curr.state.isActive())
		  {
		    target.add(new Pair<Integer,Long>(curr.id,curr.ChangeDate));
		  }
		}
		// For example, a table with no active packages gives an empty vector, and the pass stops
		// here.
		return !target.isEmpty();	
	}

	@Override
	protected void ServerAction() throws Exception 
	{
		// Опрос сервера о состоянии активных пакетов
		Command
	    (
  	      new ServerExchangeUnit_2021
  	      (
  	        getCheckCode(),"",target
  	      )
  	    );	
	}	

	@Override
	protected void performDone() throws Exception 
	{
	    // The response object is cast to a vector of packages of this pass's type.
	    Vector<P> res = (Vector<P>)response.object;	    
	    
	    // All updates share one transaction, committed after the loop, so the returned packages
	    // are written together.
	    Global.testingServer.db.BeginTransaction();
	    
	    for(P actual : res)
	    	Global.testingServer.db.UpdateWithCheck(actual);
	    
	    Global.testingServer.db.Commit();
	}

	@Override
	protected void showDone() throws Exception 
	{  	  
  	  getTable().getUI().RedrawControl();
	}

}
