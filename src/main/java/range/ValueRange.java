package range;

/** A range with a lower and an upper bound and a current value (RenderHelper's bounds). */
public interface ValueRange {
    int getMinValue();

    int getMaxValue();

    int getCurrentValue();
}
