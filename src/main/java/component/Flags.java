package component;

/**
 * Switches read by the browser tab.
 */
public class Flags {
    // When true, pausing the tab leaves the WebView timers running.
    public static boolean keepTimersRunning = false;
}
