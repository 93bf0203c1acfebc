/*
 * Wraps one error with its subscriber, so that run() passes the error to onError on whatever
 * thread executes the task.
 */
package tasks;

import base.SubscriberBase;

/**
 * Hands an error to the subscriber.
 */
public class OnErrorTask implements Runnable {
    public final SubscriberBase subscriber;
    public final Throwable throwable;

    public OnErrorTask(SubscriberBase subscriber, Throwable throwable) {
        this.subscriber = subscriber;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        subscriber.onError(throwable);
    }
}
