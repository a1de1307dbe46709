/*
 * Collects int-keyed entries in four pairs of parallel arrays, one pair each for int, float,
 * String and boolean values, with a count per kind that marks how many slots are filled. Each add
 * method appends at its count and doubles both arrays of its kind when they are full. Duplicate
 * keys are kept as separate entries in insertion order, never replaced.
 */
package constraint.measure;

import java.util.Arrays;

public final class MeasureArrays {
  /**
   * Each count is the next free slot, and slots past it are spare capacity. The arrays must exist
   * with length at least 1 before the first add, because doubling a zero length still gives zero.
   */
  public int pairCount;

  public int[] pairKeys;

  public int[] pairValues;

  public int floatCount;

  public int[] intKeys;

  public float[] floatValues;

  public int stringCount;

  public int[] stringKeys;

  public String[] stringValues;

  public int boolCount;

  public int[] boolKeys;

  public boolean[] boolValues;

  public final void addFloat(float value, int key) {
    int count = this.floatCount;
    int[] keys = this.intKeys;
    // Keys and values grow together so that index i in both arrays stays one entry: 4 full slots
    // become 8.
    if (count >= keys.length) {
      this.intKeys = Arrays.copyOf(keys, keys.length * 2);
      this.floatValues = Arrays.copyOf(this.floatValues, this.floatValues.length * 2);
    }
    this.intKeys[this.floatCount] = key;
    this.floatValues[this.floatCount] = value;
    this.floatCount++;
  }

  public final void addPair(int key, int value) {
    int count = this.pairCount;
    int[] keys = this.pairKeys;
    if (count >= keys.length) {
      this.pairKeys = Arrays.copyOf(keys, keys.length * 2);
      this.pairValues = Arrays.copyOf(this.pairValues, this.pairValues.length * 2);
    }
    this.pairKeys[this.pairCount] = key;
    this.pairValues[this.pairCount] = value;
    this.pairCount++;
  }

  public final void addString(int key, String value) {
    int count = this.stringCount;
    int[] keys = this.stringKeys;
    if (count >= keys.length) {
      this.stringKeys = Arrays.copyOf(keys, keys.length * 2);
      this.stringValues = Arrays.copyOf(this.stringValues, this.stringValues.length * 2);
    }
    this.stringKeys[this.stringCount] = key;
    this.stringValues[this.stringCount] = value;
    this.stringCount++;
  }

  public final void addBoolean(int key, boolean value) {
    int count = this.boolCount;
    int[] keys = this.boolKeys;
    if (count >= keys.length) {
      this.boolKeys = Arrays.copyOf(keys, keys.length * 2);
      this.boolValues = Arrays.copyOf(this.boolValues, this.boolValues.length * 2);
    }
    this.boolKeys[this.boolCount] = key;
    this.boolValues[this.boolCount] = value;
    this.boolCount++;
  }
}
