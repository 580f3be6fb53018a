/*
 * Walks chars from first toward last by step, stopping on last itself. hasNext is decided up
 * front, so an empty range such as first 'b', last 'a', step 1 yields nothing.
 */
package app.core;

import java.util.NoSuchElementException;

public final class CharRangeIterator extends kotlin.collections.CharIterator {
    public final int step;
    public int next;
    public final int finalElement;
    public boolean hasNext;

    public CharRangeIterator(char first, char last, int step) {
        this.step = step;
        finalElement = last;
        hasNext = step > 0 ? kotlin.jvm.internal.Intrinsics.compare(first, last) <= 0 : kotlin.jvm.internal.Intrinsics.compare(first, last) >= 0;
        next = hasNext ? first : finalElement;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public char nextChar() {
        int value = next;
        // Iteration ends by landing exactly on finalElement, e.g. 'a' to 'e' with step 2 gives a,
        // c, e.
        if (value == finalElement) {
            if (!hasNext) throw new NoSuchElementException();
            hasNext = false;
        }
        else {
            next += step;
        }
        return (char) value;
    }
}
