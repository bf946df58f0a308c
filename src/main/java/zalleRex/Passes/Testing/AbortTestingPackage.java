/*
 * Builds an abort request for the package selected in the table of currentClass() and publishes it
 * to the server. canStart rejects finished or inactive packages and fills a TestingPackageToKill
 * with the package id and the subclass's abort type. ServerAction sends that object with
 * PublishObject, so it depends on canStart having filled packageToKill first.
 */
package zalleRex.Passes.Testing;

import zalleRex.Passes.Server.TestingSystemPass;
import zalleRex.Repository.Server.ServerCode;
import zalleRex.Repository.Server.ServerExchangeUnit_2021;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;
import zalleRex.TestingSystem.Common.TestingPackageToKill.TestingPackageToKill;

public abstract class AbortTestingPackage extends TestingSystemPass<TestingPackage>{

	TestingPackageToKill  packageToKill = null;
		
	@Override
	public String getIconPath() {
		return "/Common/icons/Ban.png";
	}

	@Override
	public String getButtonText() 
	{
		return "";
	}
			
	public abstract Class currentClass();
			
	public abstract int getAbortType();

	@Override
	protected boolean canStart(Object ...objects) throws Exception 
	{  	
		// Reset first so a refused start leaves no request from an earlier run behind.
		this.packageToKill=null;
		if (
			  server.db.CheckCurrent(Log, currentClass())
		   )
		{
			target = (TestingPackage) server.db.getTable(currentClass()).getUI().getCurrent();
			
			switch(target.state)
			{
			case Done:
			case Aborted:
			case DoneWithErrors:
				Log.Writeln_("Пакет уже завершен.");
				return false;
			case Inactive: 
				Log.Writeln_("Пакет неактивен.");
				return false;
			default: break;
			}
			
			
			packageToKill = new TestingPackageToKill();
			packageToKill.packageId=target.id;
			// The abort type comes from the subclass, so each subclass sends its own kind of abort
			// for the same package id.
			packageToKill.type = getAbortType();
			return true;
		}		
		else return false;
	}

	@Override
	protected void ServerAction() throws Exception 
	{	
		Command(
			new ServerExchangeUnit_2021(
				ServerCode.PublishObject,null,packageToKill
				)
		);		
	}

}
