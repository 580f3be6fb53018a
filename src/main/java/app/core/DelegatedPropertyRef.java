/*
 * Typed property reference exposing its getter and, per receiver, the delegate object.
 */
package app.core;

public interface DelegatedPropertyRef<T, V> extends Property<V>, ValueFunction<T, V> {
    Getter<T, V> getGetter();

    Object getDelegate(T receiver);

    interface Getter<T, V> extends Property.Marker<V>, ValueFunction<T, V> { }
}
