/*
 * Combines PageSource and PageChangeCallback into one interface, adding no members.
 */
package app.core;

public interface PageInteraction <T> extends PageSource, PageChangeCallback {
}
