/*
 * CompleteObserver that also receives an item; ItemSafeSubscriber accepts at most one.
 */
package app.rx;

public interface ItemObserver<T> extends CompleteObserver {
    void onItem(T item);
}
