// Stand-in for the browser's promotion service: no promotion is ever available.
package ads;

public class PromoManager {
    private static final PromoManager instance = new PromoManager();

    public static PromoManager getInstance() {
        return instance;
    }

    public boolean isPromoAvailable() {
        return false;
    }
}
