package com.galritor.ads;

/**
 * A task TaskExecutor.execute queues on its single thread, one after another.
 */
public abstract class ExecutableTask extends BackgroundTask {
}
