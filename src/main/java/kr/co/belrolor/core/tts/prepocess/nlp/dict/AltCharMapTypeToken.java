package kr.co.belrolor.core.tts.prepocess.nlp.dict;

import java.util.Map;

import json.GsonTypeToken;

/**
 * Same generic type as CharMapTypeToken, kept as a separate subclass.
 */
public final class AltCharMapTypeToken extends GsonTypeToken<Map<Character, ? extends String>> {
}
