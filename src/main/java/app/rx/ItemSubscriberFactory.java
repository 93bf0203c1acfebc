/*
 * Source that wraps each ItemSubscriber in an ItemSafeSubscriber with the executors it is given;
 * the CompleteConsumer goes to reactive.Source.
 */
package app.rx;

import base.SubscriberBase;

public class ItemSubscriberFactory<T> extends reactive.Source {

    /**
     * Completes the observer it receives without sending an item; anything that is not an
     * ItemObserver fails the cast.
     */
    public static class CompleteAdapter<T> implements CompleteConsumer {

        @Override
        public void accept(Object itemObserver) {
            ((ItemObserver<T>)itemObserver).onComplete();
        }
    }

    public ItemSubscriberFactory(CompleteConsumer<T> completeConsumer) {
        super(completeConsumer);
    }

    @Override
    public ErrorSubscriber createEmitter(SubscriberBase subscriberBase, TaskExecutor callbackExecutor, TaskExecutor fallbackExecutor) {
        ItemSubscriber<T> itemSubscriber = (ItemSubscriber<T>) subscriberBase;
        return new ItemSafeSubscriber<T>(itemSubscriber, callbackExecutor, fallbackExecutor);
    }
}
