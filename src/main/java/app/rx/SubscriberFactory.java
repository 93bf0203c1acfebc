/*
 * Source that wraps each subscriber in a plain SafeSubscriber, which forwards start, error and
 * completion only, with the given executors; the ItemConsumer goes to reactive.Source.
 */
package app.rx;

import base.SubscriberBase;

public class SubscriberFactory extends reactive.Source {
    public SubscriberFactory(ItemConsumer itemConsumer) {
        super(itemConsumer);
    }

    @Override
    public ErrorSubscriber createEmitter(SubscriberBase subscriberBase, TaskExecutor callbackExecutor, TaskExecutor fallbackExecutor) {
        AbstractSubscriber abstractSubscriber = (AbstractSubscriber) subscriberBase;
        return new SafeSubscriber<>(abstractSubscriber, callbackExecutor, fallbackExecutor);
    }
}
