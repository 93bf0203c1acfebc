// Stand-in for the ad configuration service: no configuration is ever ready.
package ads;

public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public boolean isConfigReady() {
        return false;
    }
}
