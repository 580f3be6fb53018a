/*
 * Models an inclusive range of characters with step 1 on top of CharProgression, and exposes its
 * bounds as boxed Character values for ClosedRange. Equality and hashing treat every range for
 * which isEmpty reports true as one value, so any two empty ranges are equal and hash to -1.
 */
package app.core;

/**
 * A closed range of characters.
 */
public final class CharRange extends CharProgression implements ClosedRange<Character> {

    static {
        new CharRange((char) 1, (char) 0);
    }

    public CharRange(char start, char endInclusive) {
        super(start, endInclusive, 1);
    }
    @Override
    public Character getEndInclusive() {
        return getEndInclusive2();
    }

    @Override
    public Character getStart() {
        return getStart2();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof CharRange) {
            if (isEmpty() && ((CharRange)other).isEmpty()) return true;
            return getStart2() == ((CharRange)other).getStart2() && getEndInclusive2() == ((CharRange)other).getEndInclusive2();
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) return -1;
        // For 'a'..'c' this gives 97 * 31 + 99 = 3106.
        return getStart2() * 31 + getEndInclusive2();
    }

    public boolean isEmpty() {
        return CharUtils.compare(getStart2(), getEndInclusive2()) > 0;
    }

     @Override
    public String toString() {
        return getStart2() +".."+ getEndInclusive2();
    }
}
