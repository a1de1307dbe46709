/*
 * Serializes a value to JSON with a Gson type adapter and wraps the UTF-8 bytes in a request body.
 * Its media type is JSON with a UTF-8 charset and is parsed once in the companion.
 */
package app.net

import androidx.datastore.core.j
import app.data.DatabaseSet
import app.http.ByteStringRequestBody
import app.http.HttpMediaType
import app.http.RequestBody
import app.io.DataBuffer
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okio.ByteString
import retrofit2.Converter
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

class GsonRequestBodyConverter<T>(
    val gson: Gson,
    val adapter: TypeAdapter<T>
) : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody {
        val buffer = DataBuffer()
        val writer = gson.newJsonWriter(OutputStreamWriter(j(buffer), StandardCharsets.UTF_8))
        adapter.write(writer, value)
        // Closing the writer flushes the bytes the OutputStreamWriter still holds. Reading the
        // buffer before this could miss the end of the JSON.
        writer.close()
        val bytes: ByteString = buffer.readByteString(buffer.size)
        val bodyFlags = RequestBody.DEFAULT_FLAGS
        return ByteStringRequestBody(JSON_MEDIA_TYPE, bytes)
    }

    companion object {
        @JvmField
        val JSON_MEDIA_TYPE: HttpMediaType

        init {
            val typePattern: Regex = HttpMediaType.TYPE_PATTERN
            JSON_MEDIA_TYPE = DatabaseSet.parseMediaType("application/json; charset=UTF-8")
        }
    }
}
