package tls

import javax.net.ssl.SSLSocket
import org.bouncycastle.jsse.BCSSLSocket
import platform.BcSupport
import protocol.ProtocolSupport

class BouncyCastleSocketAdapter : SocketAdapter {

    override fun isSupported(socket: SSLSocket): Boolean {
        return socket is BCSSLSocket
    }

    override fun isAvailable(): Boolean {
        return BcSupport.isSupported
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return (socket as BCSSLSocket).applicationProtocol
            .run {
                // An empty negotiated protocol is reported as null, the same as when no protocol
                // was negotiated.
                if (this != null && this != "") {
                    this
                } else null
            }
    }

    override fun setProtocols(socket: SSLSocket, hostname: String?, protocols: List<String>) {
        // Sockets from other providers are left untouched.
        if (isSupported(socket)) {
            socket as BCSSLSocket
            val bcSSLParameters = socket.parameters

            @Suppress("DEPRECATION") val applicationProtocols = ProtocolSupport.toProtocolNames(protocols)
            bcSSLParameters.setApplicationProtocols(applicationProtocols.toTypedArray())
            // The changed parameters take effect only once they are written back to the socket
            // here.
            socket.setParameters(bcSSLParameters)
        }
    }

    companion object
}
