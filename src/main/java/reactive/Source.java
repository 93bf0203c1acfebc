package reactive;

import app.rx.Consumer;
import app.rx.ErrorSubscriber;
import app.rx.Schedulers;
import app.rx.TaskExecutor;

import base.SubscriberBase;

/**
 * A job run by its consumer for each subscriber: the work runs on subscribeScheduler and the
 * callbacks on observeScheduler, each on the calling thread when it is not set.
 */
public abstract class Source {
    public final Consumer consumer;

    public TaskExecutor subscribeScheduler;

    public TaskExecutor observeScheduler;

    public Source(Consumer consumer) {
        this.consumer = consumer;
    }

    public abstract ErrorSubscriber createEmitter(SubscriberBase subscriber, TaskExecutor callbackExecutor, TaskExecutor fallbackExecutor);

    public void subscribe(SubscriberBase subscriber) {
        ErrorSubscriber emitter = createEmitter(subscriber, observeScheduler, Schedulers.immediate());
        TaskExecutor worker = subscribeScheduler == null ? Schedulers.immediate() : subscribeScheduler;
        worker.execute(new SubscribeTask(consumer, emitter));
    }

    /**
     * Starts the emitter and hands it to the consumer; a throw from the consumer becomes an error.
     */
    public static class SubscribeTask implements Runnable {
        public final Consumer consumer;
        public final ErrorSubscriber emitter;

        public SubscribeTask(Consumer consumer, ErrorSubscriber emitter) {
            this.consumer = consumer;
            this.emitter = emitter;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void run() {
            emitter.onStart();
            try {
                consumer.accept(emitter);
            } catch (Throwable throwable) {
                emitter.onError(throwable);
            }
        }
    }
}
