/*
 * Single-method listener invoked once some operation has completed.
 */
package app.core;

public interface Callback {
  void onComplete();
}
