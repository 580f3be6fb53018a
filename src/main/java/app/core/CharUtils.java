package app.core;

import kotlin.jvm.internal.Intrinsics;

/** The null and compare checks that the Kotlin copies call, handed on to kotlin.jvm.internal.Intrinsics. */
public final class CharUtils {
    public static void checkNotNullParameter(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }

    public static void checkParameterNotNull(Object value, String name) { Intrinsics.checkParameterIsNotNull(value, name); }

    public static void checkExpressionNotNull(Object value, String expression) { Intrinsics.checkExpressionValueIsNotNull(value, expression); }

    public static void requireNotNullArg(Object value, String name) { Intrinsics.checkNotNullParameter(value, name); }

    public static boolean valuesEqual(Object a, Object b) { return Intrinsics.areEqual(a, b); }

    public static int compare(char a, char b) { return Intrinsics.compare(a, b); }
}
