/*
 * Declares AppHelper as a subclass of AppBase that adds no members.
 */
package app.core;

public class AppHelper extends AppBase {
}
