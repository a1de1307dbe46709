/*
 * Holds the arguments of one AES-CBC decrypt over part of a buffer and runs it only when invoke is
 * called, passing data, key, offset, length and iv through to the helper.
 */
package app.crypto;

import com.bdb.BdbAesHelper;

import kotlin.jvm.functions.Function0;

/** {@link Function0} wrapping one ranged AES op ({@code kind} 0 = decrypt256, else decrypt128). */
public final class AesRangeJob implements Function0<Object> {
  public final int kind;
  public final byte[] data;
  public final byte[] key;
  public final int offset;
  public final int length;
  public final byte[] iv;

  /**
   * Offset, length and kind come before the three buffers here, unlike the AesJob constructor.
   */
  public AesRangeJob(int offset, int length, int kind, byte[] data, byte[] key, byte[] iv) {
    this.kind = kind;
    this.data = data;
    this.key = key;
    this.offset = offset;
    this.length = length;
    this.iv = iv;
  }

  @Override
  public final Object invoke() {
    // Only kind 0 reaches the 256-bit variant; 1, 2 and negative kinds all go to the 128-bit one.
    if (this.kind == 0) {
      byte[] key = this.key;
      int offset = this.offset;
      return BdbAesHelper.decryptAes256CbcStreamWith(this.data, key, offset, this.length, this.iv);
    } else {
      byte[] key = this.key;
      int offset = this.offset;
      return BdbAesHelper.decryptAes128CbcStreamWith(this.data, key, offset, this.length, this.iv);
    }
  }
}
