/*
 * Adds a completion callback to the error and start callbacks of ErrorSubscriber.
 */
package app.rx;

public interface CompleteObserver extends ErrorSubscriber {
    void onComplete();
}
