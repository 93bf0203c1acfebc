package shorts.videodownloader.shortdownloader.app;

import android.app.Application;
import android.content.Context;

import component.AppComponent;

/**
 * The application: it makes the app component, and is the context for helpers that take none.
 */
public class PrivateApp extends Application {
    public static PrivateApp instance;

    private static AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appComponent = new AppComponent(this);
    }

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    public static Context getContext() {
        return instance;
    }
}
