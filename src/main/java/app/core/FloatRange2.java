package app.core;

public final class FloatRange2 implements ClosedRange<Float> {
    public float start;
    public float endInclusive;

    @Override
    public boolean equals(Object other) {
        if (other instanceof FloatRange2) {
            // Any two empty ranges are equal whatever their bounds, which matches hashCode giving
            // -1 for every empty range.
            if (!isEmpty() || !((FloatRange2) other).isEmpty()) {
                FloatRange2 range = (FloatRange2) other;
                if (start != range.start || endInclusive != range.endInclusive) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : 31 * Float.valueOf(start).hashCode() + Float.valueOf(endInclusive).hashCode();
    }

    @Override
    public String toString() {
        return "" + start + ".." + endInclusive;
    }

    @Override
    public Float getEndInclusive() {
        return endInclusive;
    }

    @Override
    public Float getStart() {
        return start;
    }

    public boolean isEmpty() {
        // The negation makes a NaN bound count as empty. For example, 2..1 is empty and 1..1 is
        // not.
        return !(start <= endInclusive);
    }
}
