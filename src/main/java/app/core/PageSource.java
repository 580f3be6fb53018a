package app.core;

/** A holder of pages that a PageInteraction follows. */
public interface PageSource {
}
