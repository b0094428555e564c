package com.calneza.fwlive.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread that socket emits run on, in the order they were given.
 */
public class EventThread extends Thread {

    public static EventThread thread;

    public static final ExecutorService service = Executors.newSingleThreadExecutor(runnable -> {
        thread = new EventThread(runnable);
        thread.setName("EventThread");
        thread.setDaemon(true);
        return thread;
    });

    private EventThread(Runnable runnable) {
        super(runnable);
    }

    /**
     * Runs the task at once when called on the event thread, otherwise queues it there.
     */
    public static void exec(Runnable task) {
        if (Thread.currentThread() == thread) {
            task.run();
        } else {
            service.execute(task);
        }
    }
}
