/*
 * Declares the testing window as a visualizer form driven entirely by callers. Its operations come
 * in pairs: a Show variant for the current item and a ShowNo variant for the empty state, covering
 * test packages, run tasks, SAPFOR package versions, the server SAPFOR and DVM packages.
 * Comparison views take a master and a slave item and are cleared by the matching Drop methods,
 * and the credentials area can be collapsed or expanded.
 */
package zalleRex.Visual.Interface;

import Common.Visual.VisualizerForm;

import zalleRex.TestingSystem.DVM.DVMPackage.DVMPackage;
import zalleRex.TestingSystem.DVM.DVMTasks.DVMRunTask;
import zalleRex.TestingSystem.SAPFOR.SapforPackage.SapforPackage;

public interface TestingWindow extends VisualizerForm
{
	public abstract void ShowAll();
	public abstract void ShowCurrentTestsPackage();
	public abstract void DropTestRunTasksComparison();
	public abstract void DropSapforComparison();
	public abstract void ShowCurrentTestRunTask();
	public abstract void ShowNoTestRunTask();
	public abstract void RefreshTabsNames();
	public abstract void FocusTestingTasks();
	public abstract void ShowCurrentSapforPackageVersionEtalon();
	public abstract void ShowCurrentSapforPackageVersion();
	public abstract void ShowNoSapforPackageVersionEtalon();
	public abstract void ShowNoSapforPackageVersion();
	public abstract void FocusSapforTesting();
	public abstract void ShowCurrentCompiler();
	public abstract void ShowCurrentServerSapfor();
	public abstract void ShowNoServerSapfor();
	public abstract void ShowCurrentDVMPackage();
	public abstract void ShowNoCurrentDVMPackage();
	/**
	 * Unlike the parameterless Show methods, these receive the run task or package to display as
	 * an argument.
	 */
	public abstract void ShowDVMRunTask(DVMRunTask current);
	public abstract void ShowSapforPackage(SapforPackage current);
	/**
	 * The Compare methods take the master (etalon) item and the slave one; the Drop methods
	 * clear the matching comparison views.
	 */
	public abstract void CompareDVMRunTasks(DVMRunTask etalonTest, DVMRunTask currentTest);
	public abstract void CompareSapforPackages(SapforPackage masterPackage, SapforPackage slavePackage);
	public abstract void ShowDVMPackage(DVMPackage current);
	/**
	 * Collapse and expand form a pair acting on the same credentials area.
	 */
	public abstract void CollapseCredentials();
	public abstract void ExpandCredentials();
}
