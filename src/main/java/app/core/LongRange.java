/*
 * Models an inclusive range of longs with step one, built on Kotlin's LongProgression, and exposes
 * its first and last values as the ClosedRange start and end.
 */
package app.core;

public final class LongRange extends kotlin.ranges.LongProgression implements ClosedRange<Long> {

    static {
        new LongRange(1L, 0L);
    }

    public LongRange(long start, long endInclusive) {
        super(start, endInclusive, 1L);
    }

    @Override
    public Long getStart() {
        return this.getFirst();
    }

    @Override
    public Long getEndInclusive() {
        return this.getLast();
    }

    public boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof LongRange) {
            // All empty ranges are equal whatever their bounds, so 5..1 equals 3..0; otherwise
            // first and last must both match.
            if (!this.isEmpty() || !((LongRange) other).isEmpty()) {
                if (this.getFirst() != ((LongRange) other).getFirst() || this.getLast() != ((LongRange) other).getLast()) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Empty ranges hash to -1 to agree with equals; otherwise each bound is folded to 32 bits
        // by xor with its upper half.
        return this.isEmpty() ? -1 : (int) (31 * (this.getFirst() ^ this.getFirst() >>> 32) + (this.getLast() ^ this.getLast() >>> 32));
    }

    @Override
    public String toString() {
        return this.getFirst() + ".." + this.getLast();
    }
}
