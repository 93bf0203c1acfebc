// Stand-in for the billing client: a premium manager, which sells nothing.
package common;

public class BillingManager extends PremiumManager {
    private static final BillingManager instance = new BillingManager();

    public static BillingManager getInstance() {
        return instance;
    }
}
