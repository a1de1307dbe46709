package holder;

/** A mutable int array handed between the page-curl view's parts. */
public final class IntHolder {
    public int[] values;
}
