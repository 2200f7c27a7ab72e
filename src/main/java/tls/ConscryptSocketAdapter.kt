package tls

import javax.net.ssl.SSLSocket
import org.conscrypt.Conscrypt
import platform.ConscryptState
import protocol.ProtocolSupport

class ConscryptSocketAdapter : SocketAdapter {
    override fun isSupported(socket: SSLSocket): Boolean = Conscrypt.isConscrypt(socket)

    override fun isAvailable(): Boolean = ConscryptState.isSupported

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        @Suppress("RemoveRedundantQualifierName")
        if (isSupported(socket)) return Conscrypt.getApplicationProtocol(socket)
        return null
    }

    override fun setProtocols(
        socket: SSLSocket,
        hostname: String?,
        protocols: List<String>
    ) {
        // Non-Conscrypt sockets are left unchanged.
        if (isSupported(socket)) {
            // Session tickets are switched on for every supported socket whenever protocols are
            // set.
            Conscrypt.setUseSessionTickets(socket, true)
            val protocolsArray = ProtocolSupport.toProtocolNames(protocols)
            Conscrypt.setApplicationProtocols(socket, protocolsArray.toTypedArray())
        }
    }

    companion object
}
