package digest.key;

import support.Checks;

import java.security.MessageDigest;

import cache.CacheKey;

/**
 * Identity is the wrapped value. equals and hashCode delegate to it, and the digest uses the bytes
 * of its toString.
 */
public final class ObjectKey implements CacheKey {
    public final Object value;

    public ObjectKey(Object obj) {
        Checks.checkNotNull(obj, "Argument must not be null");
        this.value = obj;
    }

    @Override
    public final void updateDigest(MessageDigest messageDigest) {
        // Values with equal toString output give equal digests even when equals says they differ.
        messageDigest.update(value.toString().getBytes(CacheKey.CHARSET));
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ObjectKey) {
            return value.equals(((ObjectKey) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return "ObjectKey{object=" + value + "}";
    }
}
