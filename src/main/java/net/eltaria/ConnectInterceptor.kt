/*
 * Turns a call into a live exchange. It first confirms that the call still accepts exchanges and
 * has nothing open, then gets a connection from the call's finder and wraps it in a stream or
 * HTTP/1 codec. It stores the tracker on the call, marks request and response open, and proceeds
 * with a chain carrying the tracker.
 */
package net.eltaria

import http.Interceptor
import http.Response
import chain.Chain
import chain.Exchanger
import http1.Http1Chain
import http2.StreamChain
import app.render.ExchangeTracker
import stream.Sink
import stream.Source
import java.io.IOException

/** Opens a connection to the target server and proceeds to the next interceptor. */
object ConnectInterceptor : Interceptor {
  @Throws(IOException::class)
  override fun intercept(chain: Chain): Response {
    val call = chain.call
    // Under the call's lock, a released call, or one with any request, response, sink or source
    // still open, fails with IllegalStateException.
    synchronized(call) {
      check(call.acceptingExchanges) { "released" }
      check(!(call.requestOpen || call.responseOpen || call.sinkOpen || call.sourceOpen))
    }
    val finder = call.connectionFinder!!
    val connection = finder.find()
    val client = call.client
    val streamConnection = connection.streamConnection
    // Multiplexed connections get a stream codec; plain sockets get the HTTP/1 codec with timeouts applied.
    val codec: Exchanger = if (streamConnection != null) {
      StreamChain(client, connection, chain, streamConnection)
    } else {
      connection.socket.soTimeout = chain.readTimeoutMillis
      val streams = connection.streams
      (streams.x0 as Source).raw.timeout().setTimeout(chain.readTimeoutMillis.toLong())
      (streams.y0 as Sink).raw.timeout().setTimeout(chain.writeTimeoutMillis.toLong())
      Http1Chain(client, connection, streams)
    }
    val exchange = ExchangeTracker(call, finder, codec)
    call.scopedExchange = exchange
    call.exchange = exchange
    synchronized(call) {
      call.responseOpen = true
      call.requestOpen = true
    }
    // This check runs after registration, so a cancel that arrives during connection setup still
    // stops the call before it proceeds.
    if (call.canceled) throw IOException("Canceled")
    val connectedChain = chain.copy(exchange = exchange)
    return connectedChain.proceed(chain.request)
  }
}
