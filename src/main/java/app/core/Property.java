package app.core;

/**
 * A callable value that also reports whether it is const or lateinit.
 */
public interface Property<V> extends Callable<V> {

  boolean isConst();

  boolean isLateinit();

  interface Marker extends CallableInfo { }
}
