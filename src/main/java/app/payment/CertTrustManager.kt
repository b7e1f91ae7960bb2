/*
 * Builds TLS trust from certificates bundled as raw resources. Each resource is loaded into an
 * empty in-memory key store, that store initialises a trust manager factory, and the factory's
 * trust managers seed a TLS SSLContext. Everything is built once in the constructor, and the
 * getters return these same objects.
 */
package app.payment

import android.content.Context

import java.security.KeyStore
import java.security.cert.CertificateFactory

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class CertTrustManager(
    context: Context,
    certsResourceIds: List<Int>
) : TlsContextProvider {

  /**
   * These initialisers run in declaration order. findX509TrustManager reads trustManagerFactory,
   * so moving x509TrustManager above it would read a property that is not yet set.
   */
  private val keyStore = createKeyStore(context, certsResourceIds)

  private val trustManagerFactory = createTrustManagerFactory(keyStore)

  private val x509TrustManager = findX509TrustManager()

  private val sslContext = createSslContext(trustManagerFactory)

  override fun getTrustManager() = x509TrustManager

  override fun getKeyStore() = keyStore

  override fun getSslContext() = sslContext

  // Falls back to the first trust manager when none is an X509TrustManager
  fun findX509TrustManager(): X509TrustManager {
    return trustManagerFactory.trustManagers
      .filterIsInstance<X509TrustManager>()
      .firstOrNull()
      ?: trustManagerFactory.trustManagers[0] as X509TrustManager
  }

  companion object {
    private fun createKeyStore(context: Context, certsResourceIds: List<Int>): KeyStore {
      val keyStore = KeyStore
        .getInstance(KeyStore.getDefaultType())
        .also { it.load(null, null) }

      CertificateFactory.getInstance("X.509")
        .run {
          certsResourceIds
            .map { context.resources.openRawResource(it) }
            .map { stream -> stream.use { generateCertificate(it) } }
        }
        .forEachIndexed { i, certificate ->
          keyStore.setCertificateEntry(i.toString(), certificate)
        }

      return keyStore
    }

    private fun createSslContext(tmf: TrustManagerFactory): SSLContext {
      return SSLContext.getInstance("TLS")
        .also { it.init(null, tmf.trustManagers, null) }
    }

    private fun createTrustManagerFactory(keyStore: KeyStore): TrustManagerFactory {
      return TrustManagerFactory
        .getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .also { it.init(keyStore) }
    }
  }
}
