package common;

/**
 * The browser's session, handed out by the app component.
 */
public class SessionStore {
}
