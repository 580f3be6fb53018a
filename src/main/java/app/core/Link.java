/*
 * Describes a singly linked node holding an IntRange payload and a successor.
 */
package app.core;

public interface Link {
    IntRange getPayload();

    Link next();
}
