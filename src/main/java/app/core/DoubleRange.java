/*
 * Holds a closed interval of doubles whose bounds are public, mutable fields.
 */
package app.core;

public final class DoubleRange implements ClosedRange<Double> {
    public double startValue;
    public double endValue;

    public boolean equals(Object other) {
        if (other instanceof DoubleRange) {
            // Any two empty ranges are equal whatever their bounds, so 3..1 equals 5..2. hashCode
            // returns -1 for every empty range to stay consistent with this.
            return this.isEmpty() && ((DoubleRange)other).isEmpty() || this.startValue == ((DoubleRange)other).startValue && this.endValue == ((DoubleRange)other).endValue;
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.isEmpty() ? -1 : Double.valueOf(this.startValue).hashCode() * 31 + Double.valueOf(this.endValue).hashCode();
    }

    public boolean isEmpty() {
        // The test is written as a negated <= so that a NaN bound also makes the range empty.
        return !(this.startValue <= this.endValue);
    }

    public String toString() {
        return this.startValue + ".." + this.endValue;
    }

    @Override
    public Double getEndInclusive() {
        return endValue;
    }

    @Override
    public Double getStart() {
        return startValue;
    }
}
