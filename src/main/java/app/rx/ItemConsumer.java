/*
 * Consumer that is handed a CompleteObserver; SubscriberFactory passes one to its superclass.
 */
package app.rx;

public interface ItemConsumer extends Consumer<CompleteObserver> {
}
