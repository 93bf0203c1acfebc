/*
 * AbstractSubscriber with an empty onItem hook that subclasses can override to receive the item.
 */
package app.rx;

public abstract class ItemSubscriber<T> extends AbstractSubscriber {
    public void onItem(T item) {

    }
}
