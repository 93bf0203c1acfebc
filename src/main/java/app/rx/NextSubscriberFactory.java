/*
 * Source that wraps each subscriber in a NextSafeSubscriber with the given executors; the
 * NextConsumer goes to reactive.Source.
 */
package app.rx;

import base.SubscriberBase;

import model.NextSubscriber;

public class NextSubscriberFactory<T> extends reactive.Source {
    public NextSubscriberFactory(NextConsumer<T> itemConsumer) {
        super(itemConsumer);
    }

    @Override
    public ErrorSubscriber createEmitter(SubscriberBase subscriber, TaskExecutor callbackExecutor, TaskExecutor fallbackExecutor) {
        // Fails with ClassCastException unless a NextSubscriber is passed.
        NextSubscriber<T> nextSubscriber = (NextSubscriber<T>) subscriber;
        return new NextSafeSubscriber<T>(nextSubscriber, callbackExecutor, fallbackExecutor);
    }
}
