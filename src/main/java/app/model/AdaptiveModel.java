package app.model;

/**
 * Estimates how well the input fits this model: every symbol mapped by {@link #codeSymbol} counts
 * towards the total, and those whose {@link #counts} entry is below 512 count as hits.
 * {@link #confidence()} turns the hit ratio into a value between 0.01 and 0.99.
 */
public abstract class AdaptiveModel {
  public int[] counts;
  public float scale;
  public int total;
  public int hits;

  public AdaptiveModel() {
    super();
    this.reset();
  }

  /** Maps the input at {@code context} to a symbol index, or a negative value if it has none. */
  public abstract int codeSymbol(int context, byte[] cx);

  public final float confidence() {
    // At least five hits are needed before the ratio counts; until then 0.01 is returned.
    if (this.total > 0 && this.hits > 4) {
      // When every symbol is a hit, total minus hits is zero, so the ratio is skipped and 0.99 is
      // returned.
      if (this.hits != this.total) {
        // Example: 8 hits out of 10 with scale 0.1 gives 8 / 2 * 0.1 = 0.4.
        float ratio = (float) this.hits / (this.total - this.hits) * this.scale;
        if (ratio < 0.99F) {
          return ratio;
        }
      }
      return 0.99F;
    }
    return 0.01F;
  }

  public final void update(int context, int numOfBits, byte[] cx) {
    // Only inputs with numOfBits equal to 2 are mapped; all others leave both counters unchanged.
    int symbol = numOfBits == 2 ? this.codeSymbol(context, cx) : -1;
    if (symbol >= 0) {
      ++this.total;
      if (symbol < this.counts.length && 512 > this.counts[symbol]) {
        ++this.hits;
      }
    }

  }

  /**
   * Only the tallies are cleared; counts and scale are left as set.
   */
  public final void reset() {
    this.total = 0;
    this.hits = 0;
  }
}
