/*
 * Wraps an array in a List through ListUtils.asList, checking the argument for null before the
 * call and the result for null after it.
 */
package app.core;

import java.util.List;

public class ArrayUtilsKt extends DefaultPagedLoader {
    public static final <T> List<T> asList(T[] $this$asList) {
        CharUtils.checkParameterNotNull($this$asList, "$this$asList");
        List list = ListUtils.asList($this$asList);
        CharUtils.checkExpressionNotNull(list, "ArraysUtilJVM.asList(this)");
        return list;
    }
}
