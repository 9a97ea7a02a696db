package com.evveza.common.executor;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's background thread pool: queued tasks run by priority (PriorityRunnable), and in
 * submission order within one priority.
 */
public final class DefaultExecutorSupplier {

    private static final DefaultExecutorSupplier INSTANCE = new DefaultExecutorSupplier();

    private final ThreadPoolExecutor backgroundTasks;

    /** A queued task: ordered by priority, then by when it was submitted. */
    private static final class Job<V> extends FutureTask<V> implements Comparable<Job<?>> {
        private static final AtomicLong SEQUENCE = new AtomicLong();
        final int priority;
        final long sequence = SEQUENCE.getAndIncrement();

        Job(Runnable runnable, V result) {
            super(runnable, result);
            priority = runnable instanceof PriorityRunnable
                    ? ((PriorityRunnable) runnable).getPriority().ordinal() : Priority.MEDIUM.ordinal();
        }

        Job(Callable<V> callable) {
            super(callable);
            priority = Priority.MEDIUM.ordinal();
        }

        @Override
        public int compareTo(Job<?> other) {
            if (priority != other.priority) {
                return other.priority - priority;
            }
            return Long.compare(sequence, other.sequence);
        }
    }

    private DefaultExecutorSupplier() {
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        AtomicInteger count = new AtomicInteger();
        backgroundTasks = new ThreadPoolExecutor(threads, threads, 60L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<>(), r -> {
                    Thread t = new Thread(r, "background-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }) {
            @Override
            protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
                return new Job<>(runnable, value);
            }

            @Override
            protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
                return new Job<>(callable);
            }

            @Override
            public void execute(Runnable command) {
                super.execute(command instanceof Job ? command : new Job<>(command, null));
            }
        };
        backgroundTasks.allowCoreThreadTimeOut(true);
    }

    public static DefaultExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public ThreadPoolExecutor forBackgroundTasks() {
        return backgroundTasks;
    }
}
