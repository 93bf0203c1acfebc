package common;

/**
 * The app-wide settings, handed out by the app component.
 */
public class AppSettings {
}
