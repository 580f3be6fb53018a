/*
 * Mutable holder for one int, with a shared static defaultValue that starts at 1.
 */
package app.core;

public class IntBox {
    public static int defaultValue = 1;

    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
