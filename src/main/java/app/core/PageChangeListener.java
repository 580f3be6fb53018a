/*
 * Adds nothing to PageChangeCallback; it gives the same five callbacks another type name.
 */
package app.core;

public interface PageChangeListener extends PageChangeCallback{

}
