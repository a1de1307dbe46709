package app.media.codec;

/** The shared settings of a codec set (MultiTypeHolder kind 6 keeps it beside its codecs). */
public final class BundleInfo2 {
    public static final BundleInfo2 instance = new BundleInfo2();
}
