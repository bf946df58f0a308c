package zalleRex.TestingSystem.Common;

import zalleRex.TestingSystem.SAPFOR.PerformSapforTask;
import zalleRex.TestingSystem.SAPFOR.SapforTask.SapforTask;

import java.io.File;

public class TaskThread extends Thread {
	public SapforTask task = null;

	public TaskThread(SapforTask task_, File sapfor_drv) {
		// Re-runs the task until its state reports complete, resetting it before each attempt; if
		// it never completes, this thread never ends.
		super(() -> {

			// пока задача не будет выполнена, мы будем обрабатывать её
			while (!task_.state.isComplete()) {
				task_.Reset(); // reset previous state to run the task again
				new PerformSapforTask().Do(task_, sapfor_drv);
			}

		});

		task = task_;
	}
}
