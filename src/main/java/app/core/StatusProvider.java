/*
 * Exposes a single status value as a byte, whose meaning is left to implementations.
 */
package app.core;

public interface StatusProvider {

    byte getStatus();
}
