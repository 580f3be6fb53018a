/*
 * Kotlin two-receiver mutable property type, whose setter takes both receivers and the new value
 * as a three-argument function.
 */
package app.core;

public interface MutablePropertyReference extends kotlin.reflect.KProperty2, Property {
   MutablePropertyReference.Setter getSetter();

   public interface Setter<D, E, V> extends kotlin.reflect.KMutableProperty.Setter<V>, kotlin.jvm.functions.Function3<D, E, V, kotlin.Unit> {
   }
}
