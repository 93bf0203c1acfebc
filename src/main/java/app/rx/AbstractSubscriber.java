/*
 * Base subscriber that passes 1 to SubscriberBase and gives onSubscribe an empty body.
 */
package app.rx;

import base.SubscriberBase;

public abstract class AbstractSubscriber extends SubscriberBase {
    public AbstractSubscriber() {
		super(1);
	}

	public void onSubscribe() {

    }
}
