package app.core;

public class SizeBucketClassifier implements ContextHolder.SizeLevelProvider {
    @Override
    public int classify(int tier, String source, String pivot, long sizeLeft) {
        // Buckets by remaining bytes: under 1 MiB is 1, 5 MiB is 2, 50 MiB is 3, 100 MiB is 4,
        // else 5. Negative sizes give 1. The other arguments are ignored.
        if (sizeLeft < 1048576L) {
            return 1;
        } else if (sizeLeft < 5242880L) {
            return 2;
        } else if (sizeLeft < 52428800L) {
            return 3;
        } else {
            return sizeLeft < 104857600L ? 4 : 5;
        }
    }

}
