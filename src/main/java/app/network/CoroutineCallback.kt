/*
 * Turns a Retrofit call or a finished Task into the result of one suspended coroutine by resuming
 * the shared CancellableContinuation once per callback. `mode` decides only how an HTTP response
 * is mapped. With 1, a 2xx status needs a non-null body. With 2, a null body is allowed. Any other
 * value hands back the whole Response. Transport failures and task exceptions become a failed
 * Result in every mode.
 */
package app.network

import androidx.work.z_2
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response
import tasks.CompletionListener
import tasks.Task
import tasks.TaskImpl

/**
 * One instance serves one call. The continuation must not be resumed elsewhere, because a second
 * resume on the same continuation fails.
 */
class CoroutineCallback<T>(
    @JvmField val continuation: CancellableContinuation<Any?>,
    @JvmField val mode: Int
) : Callback<T>, CompletionListener {

    override fun onFailure(call: Call<T>, t: Throwable) {
        val paramThrowable = t

        // All three branches pass the throwable through unchanged, so network failures look the
        // same to the coroutine whatever the mode.
        when (mode) {
            1 -> {
                continuation.resumeWith(Result.failure(paramThrowable))
            }

            2 -> {
                continuation.resumeWith(Result.failure(paramThrowable))
            }

            else -> {
                continuation.resumeWith(Result.failure(paramThrowable))
            }
        }
    }

    override fun onComplete(task: Task) {
        val e = task.exception
        if (e == null) {
            // Without an exception the task was either cancelled or produced a result.
            if ((task as TaskImpl).canceled) {
                // A cancelled task cancels the coroutine with no cause, so the suspended caller
                // sees a CancellationException instead of a result.
                continuation.cancel(null)
            } else {
                // The task's result is passed on as is and may be null.
                continuation.resumeWith(Result.success(task.result))
            }
        } else {
            continuation.resumeWith(Result.failure(e))
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        val paramResponse = response

        when(mode) {
            1 -> {
                // isSuccessful on the raw OkHttp response is true only for status codes 200 to
                // 299.
                if (paramResponse.raw().isSuccessful) {
                    val body: Any? = paramResponse.body()

                    if (body == null) {
                        // In mode 1 a null body on a 2xx response counts as an error. The service
                        // and method names for the message come from the request's Invocation tag.
                        // The `!!` and the cast throw if no such tag is found.
                        val request = call.request()
                        val invocationType = Invocation::class
                        val tag = invocationType.java.cast((request.tags as z_2).r(invocationType))
                        val invocation = tag!!
                        val exception = KotlinNullPointerException("Response from " +
                                invocation.service().name + '.' + invocation.method().name +
                                " was null but response body type was declared as non-null"
                        )

                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(body))
                    }
                } else {
                    // A non-2xx status becomes an HttpException that keeps the whole response, so
                    // the caller can read its code and error body.
                    continuation.resumeWith(Result.failure(HttpException(paramResponse)))
                }
            }

            2 -> {
                if (paramResponse.raw().isSuccessful) {
                    // Mode 2 passes the body even when it is null, for example on a 204 reply.
                    continuation.resumeWith(Result.success(paramResponse.body()))
                } else {
                    continuation.resumeWith(Result.failure(HttpException(paramResponse)))
                }
            }

            else -> {
                // Here the status is not checked. A 404 still resumes successfully, with the
                // Response for the caller to inspect.
                continuation.resumeWith(Result.success(paramResponse))
            }
        }
    }
}
