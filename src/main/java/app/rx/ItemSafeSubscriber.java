/*
 * Delivers at most one item to an ItemSubscriber as an OnItemTask on the callback executor, or the
 * fallback when that is null; onItem throws after completion or on a second call.
 */
package app.rx;

import itemtasks.OnItemTask;

public class ItemSafeSubscriber<T> extends SafeSubscriber<ItemSubscriber<T>> implements ItemObserver<T> {
    public volatile boolean itemReceived = false;

    public ItemSafeSubscriber(ItemSubscriber<T> upstream, TaskExecutor callbackExecutor, TaskExecutor fallbackExecutor) {
        super(upstream, callbackExecutor, fallbackExecutor);
    }

    @Override
    public void onItem(T item) {
        ItemSubscriber<T> upstream = this.upstream;
        if (completed) {
            throw new RuntimeException("onItem should not be called after onComplete has been called");
        }
        if (itemReceived) {
            throw new RuntimeException("onItem should not be called multiple times");
        }
        if (upstream != null && !cancelled) {
            Runnable r = new OnItemTask(upstream, item);
            (callbackExecutor == null ? fallbackExecutor : callbackExecutor).execute(r);
        }
        // Set even when nothing was dispatched, so a second call still throws.
        itemReceived = true;
    }
}
