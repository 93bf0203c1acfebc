package model;

import app.rx.AbstractSubscriber;

/**
 * Subscriber for a stream of items; the item callback is empty by default.
 */
public abstract class NextSubscriber<T> extends AbstractSubscriber {
    public void onNext(T item) {

    }
}
