/*
 * Compares two values so that the same reference ties, null sorts before any non-null value, and
 * compareTo decides otherwise.
 */
package app.core;

public class CompareValuesKt {

    public static final <T extends Comparable<?>> int compareValues(T a, T b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        return ((Comparable)a).compareTo(b);
    }
}
