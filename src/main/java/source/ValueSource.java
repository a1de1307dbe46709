package source;

import android.content.Context;

/** A value read for a key, with or without a flag (PageEntry gives its page count). */
public interface ValueSource {
    int valueWithFlag(Context context, String str, boolean z);

    int value(Context context, String str);
}
