/*
 * Forwards any number of items to a NextSubscriber, each as an OnNextTask on the callback executor
 * or, when that is null, the fallback; unlike ItemSafeSubscriber it keeps no item count.
 */
package app.rx;

import model.NextSubscriber;

import tasks.OnNextTask;

public class NextSafeSubscriber<T> extends SafeSubscriber<NextSubscriber<T>> implements NextObserver<T> {
    public NextSafeSubscriber(NextSubscriber<T> upstream, TaskExecutor callbackExecutor, TaskExecutor fallbackExecutor) {
        super(upstream, callbackExecutor, fallbackExecutor);
    }

    @Override
    public void onNext(T item) {
        NextSubscriber<T> upstream = this.upstream;
        if (completed) {
            throw new RuntimeException("onNext should not be called after onComplete has been called");
        }
        // After onError sets cancelled, items are dropped without an exception.
        if (upstream != null && !cancelled) {
            Runnable r = new OnNextTask<>(upstream, item);
            (callbackExecutor == null ? fallbackExecutor : callbackExecutor).execute(r);
        }
    }
}
