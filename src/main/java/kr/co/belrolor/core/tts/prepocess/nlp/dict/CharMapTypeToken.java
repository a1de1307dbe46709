package kr.co.belrolor.core.tts.prepocess.nlp.dict;

import java.util.Map;

import json.GsonTypeToken;

/**
 * Subclassing keeps the generic Map<Character, String> type available at runtime for Gson
 * deserialization.
 */
public final class CharMapTypeToken extends GsonTypeToken<Map<Character, ? extends String>> {}
