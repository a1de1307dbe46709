package callback

import android.os.Handler
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a Retrofit answer to [handler]: what 1 with the body as obj on success, what 0 on an
 * unsuccessful response or a failure.
 */
class HandlerCallback<T>(val handler: Handler) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful && response.body() != null) {
            handler.obtainMessage(1, response.body()).sendToTarget()
        } else {
            handler.obtainMessage(0).sendToTarget()
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        handler.obtainMessage(0, t).sendToTarget()
    }
}
