/*
 * Builds each app-wide store once and exposes it through a supplier that returns that same
 * instance on every call. inject gives a history controller the shared settings store.
 */
package component;

import android.content.Context;

import common.AppSettings;
import common.SessionStore;

import history.HistoryController;

import java.util.function.Supplier;

import settings.SettingsStore;

/**
 * Hands out the app-wide stores and fills in the objects that need them.
 */
public class AppComponent {
    public final Supplier<SettingsStore> settingsProvider;
    public final Supplier<SessionStore> sessionStoreProvider;
    public final Supplier<AppSettings> appSettingsProvider;

    public AppComponent(Context context) {
        SettingsStore settings = new SettingsStore(context);
        SessionStore sessionStore = new SessionStore();
        AppSettings appSettings = new AppSettings();
        settingsProvider = () -> settings;
        sessionStoreProvider = () -> sessionStore;
        appSettingsProvider = () -> appSettings;
    }

    public void inject(HistoryController controller) {
        // Every controller injected here receives the same settings store object.
        controller.settings = settingsProvider.get();
    }
}
