/*
 * Wraps an array as a fixed-size list backed by that array, using Arrays.asList.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

public class ListUtils {
    public static <T> List<T> asList(T[] values) {
        return Arrays.asList(values);
    }

}
