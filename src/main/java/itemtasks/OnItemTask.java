/*
 * Wraps one item and its subscriber in a Runnable so an executor can deliver the item on its own
 * thread.
 */
package itemtasks;

import app.rx.ItemSubscriber;

/**
 * Hands the single item to the subscriber.
 */
public class OnItemTask<T> implements Runnable {
    public final ItemSubscriber<T> subscriber;
    public final T item;

    public OnItemTask(ItemSubscriber<T> subscriber, T item) {
        this.subscriber = subscriber;
        this.item = item;
    }

    @Override
    public void run() {
        subscriber.onItem(item);
    }
}
