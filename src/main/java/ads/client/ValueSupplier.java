/*
 * Generic supplier that returns a value of type T from get.
 */
package ads.client;

public interface ValueSupplier<T> {
    T get();
}
