/*
 * Shares two statics: a Tagger built lazily on first access to lazyCache, and an insertion-ordered
 * map from string keys to lists of string pairs.
 */
package kr.co.belrolor.core.tts.prepocess.g2pk;

import java.util.LinkedHashMap;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kr.nordetor.koala.kmr.Tagger;

public abstract class G2pkCache {
    public static final Lazy<Tagger> lazyCache = LazyKt.lazy(() -> new Tagger(true));

    public static final LinkedHashMap<String, List<Pair<String, String>>> cache = new LinkedHashMap<>();
}
