/**
 * Adds 32 cached negative SmallInt values, starting at the current negative count, with entry i
 * holding SmallInt(-i) and the array doubled when i falls outside it.
 */
final class NegativeIdPoolFiller implements Runnable {
    
    NegativeIdPoolFiller() {
    }

    public final void run() {
        for (int i = SmallInt.getNegativeCount(), end = SmallInt.getNegativeCount() + 32; i < end; i++) {
            SmallInt value = new SmallInt(-i);
            
            if (SmallInt.getNegativeList().length <= i) {
                SmallInt[] grown = new SmallInt[SmallInt.getNegativeList().length << 1];
                System.arraycopy(SmallInt.getNegativeList(), 0, grown, 0, SmallInt.getNegativeList().length);
                SmallInt.setNegativeList(grown);
            }
            SmallInt.getNegativeList()[i] = value;
        }

        SmallInt.growNegativeCount(32);
    }
}
