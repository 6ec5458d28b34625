/*
 * Tests the Kotlin HTTP helpers (await, awaitNullable, awaitResponse, permitsRequestBody,
 * requestTarget) against a local HttpServer through a Retrofit service. The server answers by
 * path: /empty gives 204 with no body, /missing gives 404, /slow waits on the latch, and anything
 * else gives 200 with "body of <path>". tearDown releases the latch before stopping the server, so
 * a held /slow handler ends.
 */
package l.j0.f

import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Path
import java.io.IOException
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class HttpExtensionsTest {
    interface Service {
        @GET("/{path}")
        fun get(@Path("path") path: String): Call<ResponseBody>
    }

    private val release = CountDownLatch(1)
    /**
     * Port 0 asks for any free port, which the Retrofit base URL then reads back.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            // The handler holds /slow for up to 5 s, or until the latch opens, so the call is
            // still in flight when it is cancelled.
            if (path == "/slow") release.await(5, TimeUnit.SECONDS)
            val status = when (path) { "/empty" -> 204; "/missing" -> 404; else -> 200 }
            // A length of -1 sends no body, which suits 204. A length of 0 means chunked output of
            // any length.
            exchange.sendResponseHeaders(status, if (status == 204) -1 else 0)
            if (status != 204) exchange.responseBody.write("body of $path".toByteArray())
            exchange.close()
        }
        // A cached pool keeps a handler blocked on /slow from stalling other requests.
        executor = java.util.concurrent.Executors.newCachedThreadPool()
        start()
    }
    private val service = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/").build()
            .create(Service::class.java)

    @After
    fun tearDown() {
        release.countDown()
        server.stop(0)
    }

    @Test
    fun awaitHelpersAnswerWithTheCallsResult() = runBlocking {
        assertEquals("body of /kit", service.get("kit").await().string())
        assertNull(service.get("empty").awaitNullable())
        // awaitResponse hands back the 404 response without throwing, while await turns the same
        // status into an HttpException that carries the code.
        val response = service.get("missing").awaitResponse()
        assertEquals(404, response.code())
        try {
            service.get("missing").await()
            fail()
        } catch (e: HttpException) {
            assertEquals(404, e.code())
        }
        // Once the server is stopped the connection fails, and await surfaces that as an
        // IOException.
        server.stop(0)
        try {
            service.get("kit").await()
            fail()
        } catch (e: IOException) {
        }
    }

    @Test
    fun cancellingTheCoroutineCancelsTheCall() = runBlocking {
        val call = service.get("slow")
        val waiting = async(Dispatchers.Default) { call.await() }
        // The pause gives the request time to reach the server and block there. Nothing waits for
        // this, so it is timing-based.
        Thread.sleep(200)
        waiting.cancel()
        waiting.join()
        assertTrue(call.isCanceled)
    }

    @Test
    fun requestRules() {
        assertTrue(permitsRequestBody("POST"))
        assertFalse(permitsRequestBody("GET"))
        assertFalse(permitsRequestBody("HEAD"))
        // The expected target is the path plus "?query". With no query, as in the next line, no
        // "?" is added.
        assertEquals("/a/b?x=1", requestTarget(HttpUrl.get("http://h/a/b?x=1")))
        assertEquals("/a/b", requestTarget(HttpUrl.get("http://h/a/b")))
    }
}
