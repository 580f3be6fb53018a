/*
 * Concrete subclass of BasePagedLoader that adds nothing and keeps all inherited behaviour.
 */
package app.core;

public class DefaultPagedLoader extends BasePagedLoader {
}
