/*
 * Deletes testing packages on the server and then their local folders under getPackagesHome(). Id
 * -1 marks a draft that lives only in the local table. canStart splits the selected keys: if only
 * the draft is selected, it is removed locally and the pass stops. Otherwise the draft is dropped
 * from target and flagged in delete_draft, and performDone removes it after the server deletion.
 */
package zalleRex.Passes.Testing;

import Common.Utils.Utils_;

import zalleRex.Global;
import zalleRex.Passes.Server.DeleteServerObjects;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;
import zalleRex.TestingSystem.Common.TestingServer;

import java.io.File;
import java.util.Vector;

public abstract class DeleteTestingPackages<P extends TestingPackage> extends DeleteServerObjects<TestingServer, P>
{

	boolean delete_draft = false;

	public DeleteTestingPackages(Class<P> packageClass) 
	{		
		super(Global.testingServer, packageClass);
	}

	public boolean checkActivity()
	{
		return true;
	}
	
	protected abstract File getPackagesHome();
	
	@Override
	protected boolean canStart(Object ...objects) throws Exception
	{
		//Пытаемся удалить пакеты
		this.delete_draft = false;
		
		Vector<Object> keysWithoutDraft = new Vector<Object>();
		
		if(super.canStart(objects) && checkActivity())
		{			
			for(Object key : target)
			{
				// Keys are cast to int, so every selected key must be an integer id.
				int id = (int)key;
				if(id==-1) delete_draft=true;
				else keysWithoutDraft.add(id);
			}

			//ЕСЛи удаляем только черновик, то удаляем сразу и выходим.
			if(delete_draft)
			{
			  // Example: a selection of {-1} removes only the draft and returns false, while {-1,
			  // 5, 7} leaves target as {5, 7}.
			  if(target.size()==1)
			  {
				  DeleteDraftOnly();
				  return false;
			  }
			  target = keysWithoutDraft;
			}
			return true;			
		}
		else return false;
	}
	
	
	void DeleteDraftOnly() throws Exception
	{
		showPreparation();
		// The draft is removed from the local table and the table is redrawn, without any server
		// call.
		getDb().getTable(d).Data.remove(Integer.valueOf(-1));
		getDb().getTable(d).ShowUI();
	}
	
	
	@Override
	protected void performDone() throws Exception 
	{
		super.performDone();
		// A draft selected with the packages leaves the local table as well.
		if(delete_draft)
			getDb().getTable(d).Data.remove(Integer.valueOf(-1));

		//Удаляем папки пакетов
		for(Object object : target)
		{
		  int id = (int)object;		  
		  // Each package folder is named by its decimal id, so id 5 maps to the folder 5 under the
		  // packages home.
		  File workspace = new File(getPackagesHome(),String.valueOf(id));
		  Utils_.forceDeleteWithCheck(workspace);
		}	

	}

}
