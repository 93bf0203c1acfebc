package shorts.videodownloader.shortdownloader.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: the context for helpers that take none.
 */
public class PrivateApp extends Application {
    public static PrivateApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
