package kr.co.belrolor.core.tts.prepocess.g2pk;

import java.util.LinkedHashMap;

import app.provider.SingletonProvider;
import kotlin.f_2;

public abstract class G2pkCache {
    public static final kotlin.e_2 lazyCache = f_2.b(new SingletonProvider(16));

    /**
     * Static, so every caller shares this one map for the process lifetime.
     */
    public static final LinkedHashMap cache = new LinkedHashMap();
}
