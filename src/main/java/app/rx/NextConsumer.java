/*
 * Consumer that is handed a NextObserver of the same element type.
 */
package app.rx;

public interface NextConsumer<T> extends Consumer<NextObserver<T>> {
}
