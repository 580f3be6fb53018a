/*
 * Models a closed integer range stepping by one, with Kotlin progression behaviour inherited and
 * the ClosedRange start and end mapped to first and last. Any range whose first exceeds its last
 * counts as empty. equals and hashCode treat all such ranges alike.
 */
package app.core;

public final class IntRange extends kotlin.ranges.IntProgression implements ClosedRange<Integer> {
   /**
    * 1..0 is empty because first is greater than last.
    */
   public static final IntRange EMPTY = new IntRange(1, 0);
   public static final IntRange.Companion Companion = new IntRange.Companion();

   public IntRange(int first, int last) {
      super(first, last, 1);
   }

   @Override
   public Integer getEndInclusive() {
      return getLast();
   }

   @Override
   public Integer getStart() {
      return getFirst();
   }

   public boolean isEmpty() {
      return this.getFirst() > this.getLast();
   }

   public static final IntRange getEmpty() {
      return EMPTY;
   }

   @Override
   public boolean equals(Object other) {
      boolean result;
      if (other instanceof IntRange) {
         // Every empty range equals every other, so 5..2 equals 1..0 even though their bounds
         // differ.
         if (this.isEmpty() && ((IntRange)other).isEmpty() || this.getFirst() == ((IntRange)other).getFirst() && this.getLast() == ((IntRange)other).getLast()) {
            result = true;
         } else {
            result = false;
         }
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public int hashCode() {
      int result;
      if (this.isEmpty()) {
         result = -1;
      } else {
         // Example: 2..5 hashes to 2 * 31 + 5 = 67, while empty ranges all share -1 to stay
         // consistent with equals.
         result = this.getFirst() * 31 + this.getLast();
      }

      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(this.getFirst());
      builder.append("..");
      builder.append(this.getLast());
      return builder.toString();
   }

   public static final class Companion {
      public Companion() {
      }

      public final IntRange getEMPTY() {
         return IntRange.getEmpty();
      }
   }
}
