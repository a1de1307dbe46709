/*
 * Type token for a Map from String to String subtypes, used by Gson to build a string map.
 */
package kr.co.belrolor.ebook.manager;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class StringMapTypeToken extends TypeToken<Map<String, ? extends String>> {
}
