package purchase;

/**
 * The tables of a byte-class state machine as RenderHelper.readNextIndex walks them: classMap gives
 * each byte value its class, transitions the next state for (state * stride + class), both packed
 * eight 4-bit entries to an int; initialValues is the value of each class read from the start state.
 */
public final class PurchaseSortItem {
    public final NibbleTable classMap;
    public final NibbleTable transitions;
    public final int stride;
    public final int[] initialValues;

    public PurchaseSortItem(NibbleTable classMap, NibbleTable transitions, int stride, int[] initialValues) {
        this.classMap = classMap;
        this.transitions = transitions;
        this.stride = stride;
        this.initialValues = initialValues;
    }

    /** Eight 4-bit entries to an int, entry i at bits 4 * (i % 8) of element i / 8. */
    public static final class NibbleTable {
        public final int[] nibbles;

        public NibbleTable(int[] nibbles) {
            this.nibbles = nibbles;
        }
    }
}
