package app.feed.api

import okhttp3.mockwebserver.MockWebServer
import java.io.InputStream
import java.io.PushbackInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import javax.net.ServerSocketFactory

/**
 * A plain-http MockWebServer for feeds. FeedService tries https first for a URL without a scheme;
 * MockWebServer leaves such a TLS connection open until the client's 30 s timeout, so this one
 * hangs up on a TLS hello at once and FeedService goes on with http.
 */
fun feedServer() = MockWebServer().apply {
  serverSocketFactory = object : ServerSocketFactory() {
    override fun createServerSocket() = object : ServerSocket() {
      override fun accept(): Socket = TlsRefusingSocket().also { implAccept(it) }
    }

    override fun createServerSocket(port: Int) = throw UnsupportedOperationException()
    override fun createServerSocket(port: Int, backlog: Int) = throw UnsupportedOperationException()
    override fun createServerSocket(port: Int, backlog: Int, address: InetAddress?) =
      throw UnsupportedOperationException()
  }
}

private class TlsRefusingSocket : Socket() {
  private val input by lazy {
    val stream = PushbackInputStream(super.getInputStream())
    val first = stream.read()
    if (first == 0x16) close() else if (first >= 0) stream.unread(first)
    stream
  }

  override fun getInputStream(): InputStream = input
}
