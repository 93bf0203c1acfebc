package bridge;

/**
 * One cell of the home grid: a site to load (type 5), the wallpapers (1), ad removal (6),
 * the status saver (3), a product to buy (4) or the family apps (9).
 */
public class GateItem {
    public final String name;
    public final int icon;
    public final String url;
    public final int type;
    public String productId;

    public GateItem(String name, int icon, String url, int type) {
        this.name = name;
        this.icon = icon;
        this.url = url;
        this.type = type;
    }

    public GateItem(String name, int icon, int type) {
        this(name, icon, null, type);
    }
}
