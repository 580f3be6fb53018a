/*
 * Generic marker interface with no members; its type parameter is never used.
 */
package app.core;

public interface GenericStub<T>
{
}
