/*
 * Shows on screen which groups and tests the current configuration holds. canStart takes the
 * current row of the currentClass() table. showPreparation calls UnselectAllGTC. showDone reads
 * the configuration's groups and tests from its visual cache, marks each one selected, and shows
 * the group and test tables at the last element of each list.
 */
package zalleRex.Passes.Testing;

import Common.Passes.Pass;

import zalleRex.Global;
import zalleRex.ServerObjectsCache.ConfigurationCache;
import zalleRex.ServerObjectsCache.VisualCaches;
import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Test.Test;

import java.util.Vector;

public abstract class ShowCurrentConfigurationTests<C extends Configuration> extends Pass<C>
{

	@Override
	public String getIconPath() 
	{
		return "/icons/ShowPassword.png";
	}

	@Override
	public String getButtonText() 
	{
		return "";
	}
	
	public abstract Class currentClass();
	
	@Override
	protected boolean canStart(Object ...objects) throws Exception 
	{
		target=null;
		if(Global.testingServer.db.getTable(currentClass()).getUI().CheckCurrent(Log))
		{
			target=(C)Global.testingServer.db.getTable(currentClass()).getUI().getCurrent();
			return true;
		}		
		else 
			return false;		
	}

	@Override
	protected void showPreparation() throws Exception
	{
		Global.testingServer.db.UnselectAllGTC();
	}	

	@Override
	protected void showDone() throws Exception
	{	
		// The cast expects the cache returned for a configuration to be a ConfigurationCache.
		ConfigurationCache cache = (ConfigurationCache)VisualCaches.GetCache(target);
		Vector<Group> groups = cache.getGroups();
		Vector<Test> tests = cache.getTests();
					
		for(Group group : groups)
			group.Select(true);

		for(Test test : tests)
			test.Select(true);		
				
		// Each list is checked first because Vector.lastElement throws NoSuchElementException when
		// the list is empty.
		if(!groups.isEmpty())
			Global.testingServer.db.groups.ShowUI(groups.lastElement().id);
		if(!tests.isEmpty())
			Global.testingServer.db.tests.ShowUI(tests.lastElement().id);
		
	}

}
