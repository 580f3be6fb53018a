/*
 * Declares an empty interface with no members.
 */
package app.core;

public interface TinyRedPackMarker {}
