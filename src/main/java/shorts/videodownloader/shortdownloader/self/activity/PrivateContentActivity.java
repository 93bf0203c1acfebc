package shorts.videodownloader.shortdownloader.self.activity;

import base.BaseActivity;

/**
 * The private folder's screen.
 */
public class PrivateContentActivity extends BaseActivity {
    /**
     * Supplies the media the private folder may take in.
     */
    public static class MediaProvider {
    }
}
