package l.j0.f

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.yield
import n.b_2
import n.d0
import n.o
import n.p
import n.q
import n.r
import n.s

/**
 * Enqueues the call and suspends until its callback resumes the coroutine.
 */
suspend fun <T : Any> b_2<T>.await(): T {
    // The cancellation handler is registered before N enqueues the call.
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation(o(this))
        N(q(continuation))
    }
}

/**
 * Enqueues the call and suspends until its callback resumes the coroutine.
 */
suspend fun <T : Any> b_2<T>.awaitNullable(): T? {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation(p(this))
        N(r(continuation))
    }
}

/**
 * Enqueues the call and suspends until its callback resumes the coroutine with the response.
 */
suspend fun <T : Any> b_2<T>.awaitResponse(): d0<T> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation(s(this))
        N(n.t(continuation))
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
fun requestTarget(url: l.t): String {
    val encodedPath = url.f()
    // With path "/a" and h() returning "x=1", this gives "/a?x=1"; a null h() gives "/a".
    return url.h()?.let { "$encodedPath?$it" } ?: encodedPath
}
