package app.graphics;

import androidx.media3.common.util.ParsableBitArray;

import android.graphics.Rect;

import java.util.Arrays;

/**
 * Decodes rows of 2-bit palette indices stored as variable-length runs; every second row is
 * decoded, starting at the first or the second row.
 */
public final class RleDecoder {
  public Rect bounds;
  public int stride;
  public int bitDepth;
  public boolean transparent;
  public boolean inverted;
  public int[] colors;
  public final int[] palette;
  public int lastX;
  public int lastY;

  public RleDecoder() {
    super();
    this.palette = new int[4];
    this.lastX = -1;
    this.lastY = -1;
  }

  public static int lookupColor(int index, int[] colors) {
    // An out-of-range index falls back to the first colour, so colors must not be empty.
    return index >= 0 && index < colors.length ? colors[index] : colors[0];
  }

  /** Replaces the alpha byte of {@code value} with the 4-bit {@code ega} value scaled to 8 bits. */
  public static int withAlpha(int value, int ega) {
    // 17 maps 0..15 onto 0..255, for example 15 gives 255. The mask keeps the low 24 RGB bits.
    return ega * 17 << 24 | value & 16777215;
  }

  public final void decodeRuns(ParsableBitArray reader, boolean odd, Rect rect, int[] idx) {
    int w = rect.width();
    int h = rect.height();
    // odd == true starts at row 0, otherwise row 1; rows then advance by two.
    int y = odd ? 0 : 1;
    int yptr = y * w;

    while (true) {
      int x = 0;
      while (true) {
        int bits = 1;
        int v = 0;
        int len;
        int run;
        // Nibbles are read until the code is complete; the low two bits select the colour and
        // the rest give the run length, where 0 means "to the end of the row"
        while (true) {
          // The check runs before each read. After one nibble the code is done if v >= 4, after
          // two if v >= 16, and after three if v >= 64. A fourth nibble always ends it, so 0,0,0,0
          // fills the row with colour 0. Example: nibbles 1,2 give v = 18, which is colour 2 with
          // a run of 4.
          if (v >= bits || bits > 64) {
            len = v & 3;
            run = v < 4 ? w : v >> 2;
            break;
          }

          if (reader.bitsLeft() < 4) {
            len = -1;
            run = 0;
            break;
          }

          v = v << 4 | reader.readBits(4);
          bits <<= 2;
        }

        // Runs are clipped at the row end, so idx must hold at least h * w entries.
        int count = Math.min(run, w - x);
        if (count > 0) {
          int end = yptr + count;
          Arrays.fill(idx, yptr, end, this.palette[len]);
          x += count;
          yptr = end;
        }

        if (x >= w) {
          y += 2;
          if (y >= h) {
            return;
          }
          yptr = y * w;
          // Each row's codes start on a byte boundary.
          reader.byteAlign();
          break;
        }
      }
    }
  }
}
