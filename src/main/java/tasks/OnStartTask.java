package tasks;

import base.SubscriberBase;

/**
 * Tells the subscriber that its source has started.
 */
public class OnStartTask implements Runnable {
    public final SubscriberBase subscriber;

    public OnStartTask(SubscriberBase subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        subscriber.onSubscribe();
    }
}
