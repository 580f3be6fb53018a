package app.core;

/** A range of comparable values between start and endInclusive (the part of kotlin.ranges.ClosedRange the ranges here use). */
public interface ClosedRange<T extends Comparable<T>> {
    T getStart();

    T getEndInclusive();
}
