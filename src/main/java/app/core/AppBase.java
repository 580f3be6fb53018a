/*
 * Declares AppBase as a subclass of AppRoot that adds no members of its own.
 */
package app.core;

public class AppBase extends AppRoot {
}
