package zalleRex.Passes.Testing;

import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.Configuration.Configuration;
import zalleRex.TestingSystem.Common.TestingServer;

public class CloneConfiguration<C extends Configuration> extends PublishServerObject<TestingServer, C>{

	/**
	 * Publishes a configuration of the given class to the shared testing server.
	 */
	public CloneConfiguration(Class<C> configurationClass) 
	{	
		super(Global.testingServer, configurationClass);
	}

	/**
	 * The new configuration starts as a copy of the current one, then goes through the add dialog.
	 */
	@Override
	public boolean fillObjectFields() throws Exception
	{
		if (!getTable().getUI().CheckCurrent(Log)) return false;
		target.SynchronizeFields(getTable().getUI().getCurrent());
		setSender();
		return super.fillObjectFields();
	}

}
