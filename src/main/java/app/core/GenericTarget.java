/*
 * Marker interface with no members, typed by a source type.
 */
package app.core;

public interface GenericTarget<SourceType> {
}
