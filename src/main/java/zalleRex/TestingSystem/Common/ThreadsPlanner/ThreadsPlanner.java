/*
 * Schedules a fixed set of threads under a kernel limit. Subclasses register threads with
 * addThread, which queues them as waiting. Start then polls every wait_ms: checkActiveThreads
 * retires finished threads, returning their kernels and writing progress, and tryStartThreads
 * launches waiting threads in insertion order while kernels remain. The loop ends once both lists
 * are empty, and the finalize hook runs afterwards. setMaxKernels must be called before Start:
 * otherwise kernels stays 0, no thread starts and the loop never ends.
 */
package zalleRex.TestingSystem.Common.ThreadsPlanner;

import Common.Utils.InterruptThread;
import Common.Utils.Utils_;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.apache.commons.io.FileUtils;

public abstract class ThreadsPlanner {
 
    /**
     * The callback runs the Interrupt hook, logs any exception it throws, and then exits the
     * process with status 0 in every case.
     */
    protected Thread interruptThread = new InterruptThread(5000, () -> {
        try {            
            Interrupt();
        } catch (Exception e) {
            Utils_.MainLog.PrintException(e);
        }
        System.exit(0);
        return null;
    });
    
    /**
     * kernels counts free slots. tryStartThreads decrements it for each start and
     * checkActiveThreads increments it for each finished thread, so it stays between 0 and
     * maxKernels.
     */
    protected int maxKernels;
    protected int kernels;
    protected int threadMaxId = 0;
    protected int wait_ms;
    protected int done_threads = 0;
    protected int progress = 0;
    
    //threads
    protected LinkedHashMap<Integer, Thread> threads = new LinkedHashMap<>();
    protected Vector<Integer> activeThreads = new Vector<>();
    protected Vector<Integer> waitingThreads = new Vector<>();

    public ThreadsPlanner(int wait_ms_in) {
        wait_ms = wait_ms_in;
    }
    
    /**
     * Resets the free slots to the full limit as well, so it is meant to be called before threads
     * are started.
     */
    public void setMaxKernels(int maxKernels_in) {
        maxKernels = maxKernels_in;
        kernels = maxKernels;
    }
    
    public String printThread(Integer id) {
        return "thread id = " + id;
    }
    
    public String getThreadsSummary() {
        //вывод инфы по потокам
        Vector<String> lines = new Vector<>();
        lines.add("Planner summary:");
        lines.add(
                "Waiting: " + waitingThreads.size()
        );        
        lines.add(
                "Running: " + activeThreads.size()
        );
        for (Integer id : activeThreads) {
            lines.add(printThread(id));
        }
        lines.add("");
        return String.join("\n", lines);
    }
    
    public void Start() {
        
        Utils_.MainLog.Print("Planner started");
        
        try {
        
            // Each pass logs the summary, retires finished threads first so that their slots can
            // be reused in the same pass, and then sleeps.
            while (!waitingThreads.isEmpty() || !activeThreads.isEmpty()) {
                Utils_.MainLog.Print(getThreadsSummary());
                checkActiveThreads();
                tryStartThreads();
                Thread.sleep(wait_ms); 
            }            
            
        } catch (Exception e) {
            Utils_.MainLog.PrintException(e);
        } finally {
            Utils_.MainLog.Print("Planner finished");
            finalize();
        }
        
    }
    
    public void Interrupt() throws Exception {
    }
    
    protected void checkActiveThreads() throws Exception {        
        Vector<Integer> toExclude = new Vector<>();
        // Each id in activeThreads was placed in threads by addThread, so get never misses here.
        for (int i : activeThreads) {
            Thread thread = threads.get(i);
            if (!thread.isAlive()) {
                toExclude.add(i);
                kernels++;
                done_threads++;
            }                
        }
        activeThreads.removeAll(toExclude);
        // threads is non-empty whenever Start calls this, since ids enter the lists only through
        // addThread. For example, 3 done out of 4 gives 75.0; 2 of 3 gives 66.67, which is written
        // to the file as 66.
        double progress = (double)done_threads / (double)threads.size() * 100; 
        Utils_.MainLog.Print("done_threads="+done_threads+";all_threads="+threads.size()+";progress="+progress);
        // A relative path, so the "progress" file lands in the process's current working directory
        // and is overwritten on each pass.
        File progress_file = new File("progress");   
        try {
            FileUtils.writeStringToFile(progress_file, String.valueOf((int)progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    protected void tryStartThreads() throws Exception {
        Vector<Integer> toExclude = new Vector<>();
        // Starts in queue order and stops at the first id that finds no free kernel. For example,
        // with kernels 2 and waiting [0,1,2], ids 0 and 1 start and [2] stays queued.
        for (int i : waitingThreads) {
            if (kernels > 0) {
                Thread thread = threads.get(i);
                thread.start();
                activeThreads.add(i);
                kernels--;
                toExclude.add(i);
            }
            else
                break;
        }
        // Removal happens after the loop because the vector cannot be modified while it is being
        // iterated; each started id leaves the queue, so no Thread is started twice.
        waitingThreads.removeAll(toExclude);
    }
    
    protected void finalize() {        
    }
    
    /**
     * Ids are assigned sequentially from 0, so they are unique and keep the order in which threads
     * were added.
     */
    protected void addThread(Thread thread) {
        threads.put(
                threadMaxId,
                thread
        );
        waitingThreads.add(threadMaxId);
        threadMaxId++;
    }

}
