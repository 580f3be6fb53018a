package app.core;

/**
 * Declares no fields or methods, so only its type name is used.
 */
public class EmptyPlaceholder {
}
