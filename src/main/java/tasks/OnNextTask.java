package tasks;

import model.NextSubscriber;

/**
 * Hands one item of a stream to the subscriber.
 */
public class OnNextTask<T> implements Runnable {
    public final NextSubscriber<T> subscriber;
    public final T item;

    public OnNextTask(NextSubscriber<T> subscriber, T item) {
        this.subscriber = subscriber;
        this.item = item;
    }

    @Override
    public void run() {
        subscriber.onNext(item);
    }
}
