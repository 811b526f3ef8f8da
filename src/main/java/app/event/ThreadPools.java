/*
 * Creates process-wide executors once, when the class initializes. These are a fixed io pool with
 * one thread per available processor, a single-thread disk executor, and a DefaultExecutor. The
 * fields are static, so every holder shares the same pools.
 */
package app.event;

import app.concurrent.NamedThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final public class ThreadPools implements ExecutorProvider {
    public static final ExecutorService ioExecutor;
    public static final ExecutorService diskExecutor;
    public static final DefaultExecutor defaultExecutor;

    static {
        int cores = Runtime.getRuntime().availableProcessors();

        // On an 8-core device, the io pool has 8 threads.
        ioExecutor = Executors.newFixedThreadPool(cores,
                new NamedThreadFactory("io", 1));

        diskExecutor = Executors.newSingleThreadExecutor(
                new NamedThreadFactory("diskIO", 1));

        // the scheduled pool is created but not kept
        Executors.newScheduledThreadPool(cores,
                new NamedThreadFactory("scheduled", 1));

        defaultExecutor = new DefaultExecutor(0);
    }
}
