package app.core;

/** Holder of the download settings' size tiers. */
public final class ContextHolder {
    /** Sorts a transfer into a size tier by the bytes left. */
    public interface SizeLevelProvider {
        int classify(int tier, String source, String pivot, long sizeLeft);
    }
}
