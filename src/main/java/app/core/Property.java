/*
 * Kotlin callable for a property, adding const and lateinit queries and a nested marker type.
 */
package app.core;

public interface Property<V> extends kotlin.reflect.KCallable<V> {

  boolean isConst();

  boolean isLateinit();

  interface Marker<V> extends CallableInfo<V> { }
}
