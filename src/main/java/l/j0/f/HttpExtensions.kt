package l.j0.f

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import kotlinx.coroutines.CancellableContinuation
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Enqueues the call and suspends until its callback resumes the coroutine.
 */
suspend fun <T : Any> Call<T>.await(): T {
    // The cancellation handler is registered before the call is enqueued.
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation(CancelCall(this))
        enqueue(BodyCallback(continuation))
    }
}

/**
 * Enqueues the call and suspends until its callback resumes the coroutine.
 */
suspend fun <T : Any> Call<T>.awaitNullable(): T? {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation(CancelCall(this))
        enqueue(NullableBodyCallback(continuation))
    }
}

/**
 * Enqueues the call and suspends until its callback resumes the coroutine with the response.
 */
suspend fun <T : Any> Call<T>.awaitResponse(): Response<T> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation(CancelCall(this))
        enqueue(ResponseCallback(continuation))
    }
}

/**
 * Yields to the dispatcher, then throws the exception.
 */
suspend fun throwAfterYield(e: Exception): Nothing {
    // yield suspends and resumes through the dispatcher, so the throw never happens synchronously
    // in the caller's frame; it throws CancellationException if the job is already cancelled.
    yield()
    throw e
}

/**
 * Whether a request with this method may carry a body: every method except GET and HEAD.
 *
 * @param method method
 * @return request method permit a body
 */
fun permitsRequestBody(method: String): Boolean = method != "GET" && method != "HEAD"

/**
 * Encoded path, followed by '?' and the encoded query when there is one.
 */
fun requestTarget(url: HttpUrl): String {
    val encodedPath = url.encodedPath()
    // With path "/a" and query "x=1", this gives "/a?x=1"; a null query gives "/a".
    return url.encodedQuery()?.let { "$encodedPath?$it" } ?: encodedPath
}

/** Cancels the call when the awaiting coroutine is cancelled. */
private class CancelCall(private val call: Call<*>) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = call.cancel()
}

/** Resumes with the body of a successful response; a null body or an HTTP error resumes with an exception. */
private class BodyCallback<T : Any>(private val continuation: CancellableContinuation<T>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        when {
            !response.isSuccessful -> continuation.resumeWithException(HttpException(response))
            body == null -> continuation.resumeWithException(KotlinNullPointerException("Response body was null"))
            else -> continuation.resume(body)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) = continuation.resumeWithException(t)
}

/** Resumes with the body of a successful response, null included; an HTTP error resumes with an exception. */
private class NullableBodyCallback<T : Any>(private val continuation: CancellableContinuation<T?>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) continuation.resume(response.body())
        else continuation.resumeWithException(HttpException(response))
    }

    override fun onFailure(call: Call<T>, t: Throwable) = continuation.resumeWithException(t)
}

/** Resumes with the response, whatever its status. */
private class ResponseCallback<T : Any>(private val continuation: CancellableContinuation<Response<T>>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) = continuation.resume(response)

    override fun onFailure(call: Call<T>, t: Throwable) = continuation.resumeWithException(t)
}
