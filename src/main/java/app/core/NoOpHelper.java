package app.core;

public class NoOpHelper {
    public static void noOp() {
    }
}
