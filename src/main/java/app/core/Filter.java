/*
 * Abstract predicate deciding whether a given NamedTask is accepted.
 */
package app.core;

public abstract class Filter {
  public abstract boolean accept(final NamedTask task);
}
