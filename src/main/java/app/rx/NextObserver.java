/*
 * CompleteObserver that also receives items; NextSafeSubscriber accepts onNext repeatedly until
 * completion.
 */
package app.rx;

public interface NextObserver<T> extends CompleteObserver {
    void onNext(T item);
}
