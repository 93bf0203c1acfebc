/*
 * Wraps a subscriber so that start, error and completion signals reach it as tasks on the callback
 * executor when set, else the fallback, while volatile flags keep the order: onStart and
 * onComplete are accepted once each, and nothing is dispatched after an error. Terminal signals
 * and dispose drop the upstream, so later signals find null and dispatch nothing.
 */
package app.rx;

import tasks.OnCompleteTask;
import tasks.OnErrorTask;
import tasks.OnStartTask;

import base.SubscriberBase;

public class SafeSubscriber<T extends AbstractSubscriber> implements CompleteObserver, ErrorSubscriber {
    public volatile T upstream;
    public volatile boolean started = false;
    public volatile boolean cancelled = false;
    public volatile boolean completed;
    /**
     * May be null, in which case every dispatch uses fallbackExecutor; with both null, dispatching
     * throws NullPointerException.
     */
    public final TaskExecutor callbackExecutor;
    public final TaskExecutor fallbackExecutor;

    public SafeSubscriber(T upstream, TaskExecutor callbackExecutor, TaskExecutor fallbackExecutor) {
        this.upstream = upstream;
        this.callbackExecutor = callbackExecutor;
        this.fallbackExecutor = fallbackExecutor;
    }

    @Override
    public void onError(Throwable throwable) {
        // Read once into a local so the task keeps the subscriber after the field is cleared
        // below.
        SubscriberBase subscriber = upstream;
        if (subscriber != null) {
            Runnable r = new OnErrorTask(subscriber, throwable);
            (callbackExecutor == null ? fallbackExecutor : callbackExecutor).execute(r);
        }
        cancelled = true;
        upstream = null;
    }

    @Override
    public void dispose() {
        upstream = null;
    }

    @Override
    public void onStart() {
        SubscriberBase subscriber = upstream;
        if (started) {
            throw new RuntimeException("onStart is called internally, do not call it yourself");
        }
        if (subscriber != null) {
            Runnable r = new OnStartTask(subscriber);
            (callbackExecutor == null ? fallbackExecutor : callbackExecutor).execute(r);
        }
        started = true;
    }

    @Override
    public void onComplete() {
        AbstractSubscriber subscriber = upstream;
        if (completed) {
            throw new RuntimeException("onComplete called more than once");
        }
        // After an error, completion is recorded but not forwarded.
        if (subscriber != null && !cancelled) {
            Runnable r = new OnCompleteTask(subscriber);
            (callbackExecutor == null ? fallbackExecutor : callbackExecutor).execute(r);
        }
        completed = true;
        upstream = null;
    }
}
