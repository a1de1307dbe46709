/*
 * Captures the generic type List of float arrays so Gson can deserialize into it.
 */
package kr.co.belrolor.ebook.manager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class FloatListTypeToken extends TypeToken<List<float[]>> {
    public FloatListTypeToken() {
        super();
    }
}
