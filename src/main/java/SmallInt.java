/**
 * Interned integers: valueOf hands out one shared instance per value, cached in a positive array
 * and a negative array, so equals is identity and hashCode is the value. The caches start with 0
 * to 31 and 0 to -1, and grow on demand under the class lock by running filler tasks through
 * SyncRunner. next and previous step by one through valueOf.
 */
public final class SmallInt extends AbstractBase implements Navigable, Provider {
   private static SmallInt zero = new SmallInt(0, (byte)0);
   private static SmallInt[] negatives;
   private static int negativeCount;
   private static SmallInt[] positives;
   private static int positiveCount;
   private static final SyncRunner runner;
   private final int value;
   private static final Runnable growPositives;
   private static final Runnable growNegatives;

   /**
    * Re-checks under the lock, then runs the filler until positiveCount exceeds index; each run
    * must raise the count or the loop never ends. Example: index 40 with a count of 32 needs one
    * run if the filler adds 32, as growPositiveCount does.
    */
   private static SmallInt growToPositive(int index) {
      synchronized(SmallInt.class) {
         if(index < positiveCount) {
            return positives[index];
         } else {
            while(index >= positiveCount) {
               SyncRunner.runNow(growPositives);
            }

            return positives[index];
         }
      }
   }

   private SmallInt(int value, byte unused) {
      super();
      this.value = value;
   }

   private static SmallInt growToNegative(int index) {
      synchronized(SmallInt.class) {
         if(index < negativeCount) {
            return negatives[index];
         } else {
            while(index >= negativeCount) {
               SyncRunner.runNow(growNegatives);
            }

            return negatives[index];
         }
      }
   }

   public static SmallInt valueOf(int number) {
      if(number >= 0) {
         return number < positiveCount?positives[number]:growToPositive(number);
      } else {
         int index;
         // Negatives are indexed by magnitude, so -5 reads negatives[5].
         return (index = -number) < negativeCount?negatives[index]:growToNegative(index);
      }
   }

   public final int getValue() {
      return this.value;
   }

   public final String toString() {
      return TypeLookup.forClass(SmallInt.class).serializeToString(this);
   }

   public final boolean equals(Object other) {
      return this == other;
   }

   public final int hashCode() {
      return this.value;
   }

   public final Navigable next() {
      return valueOf(this.value + 1);
   }

   public final Navigable previous() {
      return valueOf(this.value - 1);
   }

   public final Formatter toText() {
      return TypeLookup.forClass(SmallInt.class).serialize(this);
   }

   /**
    * The argument is ignored; the count rises by 32 and the new count is returned.
    */
   static int growPositiveCount(int unused) {
      return positiveCount += 32;
   }

   static int getPositiveCount() {
      return positiveCount;
   }

   static SmallInt[] getPositiveList() {
      return positives;
   }

   static SmallInt[] setPositiveList(SmallInt[] list) {
      return positives = list;
   }

   static int growNegativeCount(int unused) {
      return negativeCount += 32;
   }

   static int getNegativeCount() {
      return negativeCount;
   }

   static SmallInt[] getNegativeList() {
      return negatives;
   }

   static SmallInt[] setNegativeList(SmallInt[] list) {
      return negatives = list;
   }

   SmallInt(int value) {
      this(value, (byte)0);
   }

   static {
      negatives = new SmallInt[32];
      // Both arrays share the zero instance in slot 0, so every path to 0 yields the same object.
      negatives[0] = zero;
      negatives[1] = new SmallInt(-1, (byte)0);
      negativeCount = 2;
      new WrappedValue(new Integer(-(negativeCount - 1)));
      positives = new SmallInt[32];
      positives[0] = zero;

      for(int n = 1; n < positives.length; ++n) {
         positives[n] = new SmallInt(n, (byte)0);
      }

      positiveCount = positives.length;
      new PassthroughWrapper(new Integer(positiveCount - 1));
      new Object();
      runner = SyncRunner.getInstance();
      growPositives = new PositiveIdPoolFiller();
      growNegatives = new NegativeIdPoolFiller();
      new ClassKeyedMapper(SmallInt.class);
   }
}
