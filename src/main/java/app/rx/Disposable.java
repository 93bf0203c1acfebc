/*
 * Single-method contract for disposal; SafeSubscriber implements it by dropping its upstream.
 */
package app.rx;

public interface Disposable {
    void dispose();
}
