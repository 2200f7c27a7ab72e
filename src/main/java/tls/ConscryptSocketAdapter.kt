/*
 * Configures and reads ALPN on Conscrypt sockets for OkHttp and also turns on session tickets.
 * Sockets that are not Conscrypt sockets are ignored.
 */
package tls

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter

class ConscryptSocketAdapter : SocketAdapter {
    override fun matchesSocket(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

    override fun isSupported(): Boolean = ConscryptPlatform.isSupported

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        @Suppress("RemoveRedundantQualifierName")
        if (matchesSocket(socket)) return Conscrypt.getApplicationProtocol(socket)
        return null
    }

    override fun configureTlsExtensions(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (matchesSocket(socket)) {
            // Session tickets and the ALPN list are set only on Conscrypt sockets.
            Conscrypt.setUseSessionTickets(socket, true)
            val protocolsArray = Platform.alpnProtocolNames(protocols)
            Conscrypt.setApplicationProtocols(socket, protocolsArray.toTypedArray())
        }
    }

    companion object
}
