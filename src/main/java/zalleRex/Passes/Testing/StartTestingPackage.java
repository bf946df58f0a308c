/*
 * Publishes the draft package held under getCurrentName() as a queued package, after checks and
 * user confirmation. canStart requires a registered account, a current object, Draft state and a
 * nonzero tasksCount. It then asks the user, and only on a yes sets the state to Queued and
 * returns true, which leaves publication to the inherited PublishServerObject flow.
 */
package zalleRex.Passes.Testing;

import Common.Visual.UI;

import zalleRex.Current;
import zalleRex.Global;
import zalleRex.Passes.Server.PublishServerObject;
import zalleRex.TestingSystem.Common.TasksPackageState;
import zalleRex.TestingSystem.Common.TestingPackage.TestingPackage;
import zalleRex.TestingSystem.Common.TestingServer;

public abstract class StartTestingPackage<P extends TestingPackage> extends PublishServerObject<TestingServer, P>
{

	public StartTestingPackage(Class<P> packageClass) 
	{	
		super(Global.testingServer, packageClass);
	}

	@Override
	protected int getTimeout()
	{
		return 0;
	}
	
	@Override
	public String getIconPath() 
	{
		return "/Common/icons/BlueStart.png";
	}
	
	protected abstract Current getCurrentName();
		
	@Override
	protected boolean canStart(Object ...objects) throws Exception 
	{
		if(!Global.mainModule.getAccount().CheckRegistered(Log)) return false;
		
		if(Global.mainModule.Check(Log,getCurrentName()))
		{
			target = ((P)Global.mainModule.get(getCurrentName()));
			
			// Any state other than Draft is refused, so a package that is already queued or
			// running cannot be started again.
			if(!target.state.equals(TasksPackageState.Draft))
			{
				Log.Writeln_("Возможно запустить только пакет, готовящийся к публикации!");
				return false;
			}				
			else if(
					target.tasksCount==0
				   )
			{
				Log.Writeln_("В пакете отсутствуют задачи.");
				return false;
			}
			
			if
			(
			   UI.Question(
					"Будет запущено:\n"+
			        target.tasksCount+" задач.\nПродолжить")
			)
			{
			  // The state changes on the local object before publishing, so the object passed on
			  // already carries Queued.
			  target.state=TasksPackageState.Queued;
			  return true;
			}			   
		}
		return false; 
	}	

}
