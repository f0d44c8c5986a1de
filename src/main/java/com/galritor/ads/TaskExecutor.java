package com.galritor.ads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    
    public static TaskExecutor instance;
    
    private ExecutorService executor;
    
    private TaskExecutor() {
    }
    
    /**
     * Synchronized, so concurrent first calls cannot create two instances or two executors.
     */
    public synchronized static TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
            instance.createExecutor();
        }
        return instance;
    }
    
    public void createExecutor() {
        // Single thread, so tasks passed to execute run one at a time in submission order.
        executor = Executors.newSingleThreadExecutor();
    }
    
    public void executeOn(ExecutorService ex, BackgroundTask task) {
        task.executeOnExecutor(ex, "");
    }
    
    public void execute(ExecutableTask task) {
        executeOn(executor, task);
    }
    
}
