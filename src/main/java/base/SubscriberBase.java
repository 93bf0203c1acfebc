package base;

/**
 * Root of every subscriber a source accepts; its callbacks are no-ops unless overridden.
 */
public abstract class SubscriberBase {
    // The kind of subscriber: AbstractSubscriber passes 1.
    public final int kind;

    public SubscriberBase(int kind) {
        this.kind = kind;
    }

    public void onSubscribe() {

    }

    public void onComplete() {

    }

    public void onError(Throwable throwable) {

    }
}
