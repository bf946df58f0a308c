/*
 * Saves the current group, test and settings selections into the configuration selected in its
 * table, then edits that configuration on the server. canStart takes the current configuration and
 * gathers the selected groups, the tests from getSelectedGroupTests for each of those groups, and
 * the selected items of the settingsClass table. ServerAction writes the three lists into the
 * configuration as JSON and only then calls the inherited server edit. canStart returns true even
 * when nothing is selected, and then empty lists are saved.
 */
package zalleRex.Passes.Testing;

import zalleRex.Global;
import zalleRex.Passes.Server.EditServerObject;
import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.Group.Group;
import zalleRex.TestingSystem.Common.Settings.Settings;
import zalleRex.TestingSystem.Common.Test.Test;
import zalleRex.TestingSystem.Common.TestingServer;

import java.util.Vector;

public abstract class SaveCurrentConfiguration
<
 C extends Configuration,
 S extends Settings
>
extends EditServerObject<TestingServer,C>
{

	Vector<Group> groups;
	Vector<Test> tests;
	Class<S> settingsClass;
	Vector<Settings> settings;

	public SaveCurrentConfiguration
	(
	  Class<C> configurationClass,
	  Class<S> settingsClass
    ) 
	{		
		super(Global.testingServer,configurationClass);
		this.settingsClass = settingsClass;
	}

	@Override
	public String getIconPath() 
	{
		return "/Common/icons/Save.png";
	}

	@Override
	public String getEditDescription() 
	{
		return "сохранение тестов и параметров";
	}

	protected abstract Class currentClass();
	
	@Override
	protected boolean canStart(Object ...objects) throws Exception 
	{
		if(!Global.testingServer.db.getTable(currentClass()).getUI().CheckCurrent(Log)) return false;		
		target = (C)Global.testingServer.db.getTable(currentClass()).getUI().getCurrent();
	
		// New vectors are made on each start, so selections from an earlier run never reach this
		// save.
		groups = new Vector<Group>();		
		tests = new Vector<Test>();		
		settings  = new Vector<Settings>();			
		
		for(Group group : Global.testingServer.db.groups.getUI().getSelectedItems())
		{
			groups.add(group);			
			// Tests are gathered only through selected groups, so a test reaches the list only
			// when its group is selected.
			Vector<Test> groupTests = Global.testingServer.db.tests.getSelectedGroupTests(group);			
			tests.addAll(groupTests);
		}
		
		for(Object theSettings : Global.testingServer.db.getTable(settingsClass).getUI().getSelectedItems())
			settings.add((Settings)theSettings);		
		
		return true;
	}
	
	@Override
	protected void ServerAction() throws Exception
	{
		target.saveGroupsAsJson(groups);
		target.saveTestsAsJson(tests);	
		target.saveSettingsAsJson(settings);		
		// The JSON fields must be set before the inherited action runs, so that the edited target
		// carries the new selection.
		super.ServerAction();
	}

}
