/*
 * Cleans a server certificate chain for OkHttp by passing it to the platform trust manager
 * extensions. These verify the chain for the host and return the chain they used. Verification
 * failures surface as SSLPeerUnverifiedException.
 */
package tls

import android.net.http.X509TrustManagerExtensions
import okhttp3.internal.tls.CertificateChainCleaner
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager

class CertChainCleaner(
    private val trustManager: X509TrustManager,
    private val trustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner()
{
    override fun clean(
        chain: List<Certificate>,
        hostname: String
    ): List<Certificate> {
        try {
            @Suppress("UNCHECKED_CAST")
            val certificates = (chain as List<X509Certificate>).toTypedArray()

            @Suppress("DEPRECATION") val cleaned =
                trustManagerExtensions.checkServerTrusted(certificates, "RSA", hostname)

            return cleaned
        } catch (e: CertificateException) {
            // The original CertificateException is kept as the cause.
            @Suppress("NewApi")
            val ssle = SSLPeerUnverifiedException(e.message)
            ssle.initCause(e)
            throw ssle
        }
    }

    override fun equals(other: Any?): Boolean {
        // Two cleaners are equal only when they wrap the very same trust manager instance.
        // hashCode uses that instance's identity hash to stay consistent with this.
        return other is CertChainCleaner &&
                (other).trustManager === trustManager
    }

    override fun hashCode(): Int {
        return System.identityHashCode(trustManager)
    }
}
