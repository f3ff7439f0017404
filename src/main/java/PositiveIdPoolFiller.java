/**
 * Adds 32 cached SmallInt values, starting at the current positive count, with entry i holding
 * SmallInt(i) and the array doubled when i falls outside it.
 */
final class PositiveIdPoolFiller implements Runnable {
    
    PositiveIdPoolFiller() {
    }

    public final void run() {
        for (int i = SmallInt.getPositiveCount(), end = SmallInt.getPositiveCount() + 32; i < end; i++) {
            SmallInt value = new SmallInt(i);
            
            if (SmallInt.getPositiveList().length <= i) {
                SmallInt[] grown = new SmallInt[SmallInt.getPositiveList().length << 1];
                System.arraycopy(SmallInt.getPositiveList(), 0, grown, 0, SmallInt.getPositiveList().length);
                SmallInt.setPositiveList(grown);
            }
            SmallInt.getPositiveList()[i] = value;
        }

        SmallInt.growPositiveCount(32);
    }
}
