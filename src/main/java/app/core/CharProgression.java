package app.core;

/** A progression of chars from start to endInclusive by step (kotlin.ranges.CharProgression under CharRange's names). */
public class CharProgression {
    private final char start;
    private final char endInclusive;
    private final int step;

    public CharProgression(char start, char endInclusive, int step) {
        if (step == 0) throw new IllegalArgumentException("Step must be non-zero.");
        this.start = start;
        this.endInclusive = endInclusive;
        this.step = step;
    }

    public char getStart2() { return start; }

    public char getEndInclusive2() { return endInclusive; }

    public int getStep() { return step; }
}
