package digest.key;

import java.security.MessageDigest;

import cache.CacheKey;

/**
 * Shared key whose updateDigest adds no bytes, so it never changes a digest it is part of.
 */
public final class EmptySignature implements CacheKey {
    public static final EmptySignature INSTANCE = new EmptySignature();

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
    }

    @Override
    public final String toString() {
        return "EmptySignature";
    }
}
