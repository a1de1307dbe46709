/*
 * Captures the generic type Map<Character, ? extends String> for Gson deserialization.
 */
package kr.co.belrolor.core.tts.prepocess.nlp.dict;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

public final class AltCharMapTypeToken extends TypeToken<Map<Character, ? extends String>> {
}
