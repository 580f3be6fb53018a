package app.core;

public final class FrameCheckKt {

    /**
     * Checks that the given frame is not null.
     */
    public static final void checkFrame(kotlin.coroutines.Continuation<?> frame) {
        // Delegates the null check to CharUtils with the parameter name "frame".
        CharUtils.checkNotNullParameter(frame, "frame");
    }
}
