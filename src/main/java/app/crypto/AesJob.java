/*
 * Captures the arguments of one AES-CBC call on a whole buffer and makes that call only when
 * invoke runs, returning the helper's result as an Object; all four fields are final and set once
 * by the constructor.
 */
package app.crypto;

import com.bdb.BdbAesHelper;

import kotlin.jvm.functions.Function0;

/** {@link Function0} wrapping one whole-buffer AES op; {@code kind} 0..2 selects decrypt256/encrypt128/encrypt256, any other value decrypt128. */
public final class AesJob implements Function0<Object> {
  public final int kind;
  public final byte[] data;
  public final byte[] key;
  public final byte[] iv;

  /**
   * The kind comes last here, after the three buffers, while AesRangeJob takes it before them.
   */
  public AesJob(byte[] data, byte[] key, byte[] iv, int kind) {
    this.kind = kind;
    this.data = data;
    this.key = key;
    this.iv = iv;
  }

  @Override
  public final Object invoke() {
    // Each branch passes data, key and iv unchanged to the helper, and a kind of 3 or a negative
    // kind reaches the 128-bit decrypt.
    if (this.kind == 0) {
      byte[] iv = this.iv;
      return BdbAesHelper.decryptAes256CbcWith(this.data, this.key, iv);
    } else {
      if (this.kind == 1) {
        byte[] iv = this.iv;
        return BdbAesHelper.encryptAes128CbcWith(this.data, this.key, iv);
      } else if (kind == 2) {
        byte[] iv = this.iv;
        return BdbAesHelper.encryptAes256CbcWith(this.data, this.key, iv);
      } else {
        byte[] iv = this.iv;
        return BdbAesHelper.decryptAes128CbcInternal(this.data, this.key, iv);
      }
    }
  }
}
