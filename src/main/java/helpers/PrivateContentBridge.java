package helpers;

import shorts.videodownloader.shortdownloader.self.activity.PrivateContentActivity;

/**
 * Links the select screens to the private folder's media provider.
 */
public class PrivateContentBridge {
    public static PrivateContentActivity.MediaProvider provider = new PrivateContentActivity.MediaProvider();
}
