package app.core;

/** The base of the Kotlin facade chain DefaultPagedLoader -> ArrayUtilsKt; it holds no members of its own. */
public class BasePagedLoader {
}
