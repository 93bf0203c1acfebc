package tasks;

import app.rx.AbstractSubscriber;

/**
 * Tells the subscriber that its source has finished.
 */
public class OnCompleteTask implements Runnable {
    public final AbstractSubscriber subscriber;

    public OnCompleteTask(AbstractSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void run() {
        subscriber.onComplete();
    }
}
