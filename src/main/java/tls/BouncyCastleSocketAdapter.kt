/*
 * Lets OkHttp's platform code drive ALPN on Bouncy Castle JSSE sockets. It recognises BCSSLSocket
 * instances, writes the protocol names into the socket's parameters, and reads back the negotiated
 * protocol.
 */
package tls

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter

class BouncyCastleSocketAdapter : SocketAdapter {

    override fun matchesSocket(socket: SSLSocket): Boolean {
        return socket is BCSSLSocket
    }

    override fun isSupported(): Boolean {
        return BouncyCastlePlatform.isSupported
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return (socket as BCSSLSocket).applicationProtocol
            .run {
                // A null or empty negotiated protocol both come back as null, meaning no protocol
                // was agreed.
                if (this != null && this != "") {
                    this
                } else null
            }
    }

    override fun configureTlsExtensions(socket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // Other sockets are left unchanged. The protocol names are put on the parameters, which
        // are then applied with setParameters.
        if (matchesSocket(socket)) {
            socket as BCSSLSocket
            val bcSSLParameters = socket.parameters

            @Suppress("DEPRECATION") val applicationProtocols = Platform.alpnProtocolNames(protocols)
            bcSSLParameters.setApplicationProtocols(applicationProtocols.toTypedArray())
            socket.setParameters(bcSSLParameters)
        }
    }

    companion object
}
