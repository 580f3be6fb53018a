/*
 * Declares AltHelper as a subclass of AltBase that adds no members.
 */
package app.core;

public class AltHelper extends AltBase {
}
