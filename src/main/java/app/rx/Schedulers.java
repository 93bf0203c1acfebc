/*
 * Hands out four shared TaskExecutors, each built on the first call that finds its public static
 * field null and cached there: immediate runs tasks on the caller's thread, computation uses a
 * four-thread pool, io a single background thread, and mainThread a LooperExecutor on the main
 * Looper.
 */
package app.rx;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class Schedulers {
    /**
     * Holds the executor returned by immediate().
     */
    public static TaskExecutor defaultExecutor;

    public static TaskExecutor ioExecutor;

    public static TaskExecutor computationExecutor;

    public static TaskExecutor mainExecutor;

    public static class ImmediateExecutor implements TaskExecutor {
        /**
         * Private, so outside code gets instances only through the factory methods.
         */
        private ImmediateExecutor() {

        }

        public void execute(Runnable r) {
            // Runs synchronously; anything the task throws reaches the caller of execute.
            r.run();
        }
    }

    public static class PoolExecutor implements TaskExecutor {
        public final Executor executor;

        private PoolExecutor() {
            executor = Executors.newFixedThreadPool(4);
        }

        public void execute(Runnable r) {
            executor.execute(r);
        }
    }

    public static class SingleThreadExecutor implements TaskExecutor {

        public final Executor executor;

        private SingleThreadExecutor() {
            // One worker, so io tasks run one at a time in submission order.
            executor = Executors.newSingleThreadExecutor();
        }

        public void execute(Runnable r) {
            executor.execute(r);
        }
    }

    /**
     * Runs each task on the thread that hands it over.
     */
    public static TaskExecutor immediate() {
        if (defaultExecutor == null) {
            defaultExecutor = new ImmediateExecutor();
        }
        return defaultExecutor;
    }

    public static TaskExecutor computation() {
        if (computationExecutor == null) {
            computationExecutor = new PoolExecutor();
        }
        return computationExecutor;
    }

    public static TaskExecutor mainThread() {
        if (mainExecutor == null) {
            mainExecutor = new handlers.LooperExecutor(Looper.getMainLooper());
        }
        return mainExecutor;
    }

    public static TaskExecutor io() {
        if (ioExecutor == null) {
            ioExecutor = new SingleThreadExecutor();
        }
        return ioExecutor;
    }
}
