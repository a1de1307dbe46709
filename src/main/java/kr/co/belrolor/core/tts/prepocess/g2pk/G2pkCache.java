package kr.co.belrolor.core.tts.prepocess.g2pk;

import java.util.LinkedHashMap;

import app.provider.SingletonProvider;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class G2pkCache {
    public static final Lazy lazyCache = LazyKt.lazy(new SingletonProvider(16));

    /**
     * Static, so every caller shares this one map for the process lifetime.
     */
    public static final LinkedHashMap cache = new LinkedHashMap();
}
