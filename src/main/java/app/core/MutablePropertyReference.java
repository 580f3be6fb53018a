package app.core;

/**
 * Property whose setter takes two receivers, D and E, plus the value and returns Unit.
 */
public interface MutablePropertyReference extends TwoReceiverProperty, Property {
   MutablePropertyReference.Setter getSetter();

   public interface Setter<D, E, V> extends PropertySetter<V>, Function3<D, E, V, Unit> {
   }
}
