/*
 * Disposable that also receives an error signal and a start signal.
 */
package app.rx;

public interface ErrorSubscriber extends Disposable {
    void onError(Throwable throwable);

    void onStart();
}
