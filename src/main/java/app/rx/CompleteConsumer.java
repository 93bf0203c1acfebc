/*
 * Consumer that is handed an ItemObserver of the same element type.
 */
package app.rx;

public interface CompleteConsumer<T> extends Consumer<ItemObserver<T>> {
}
