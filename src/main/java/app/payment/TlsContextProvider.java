/*
 * Exposes an SSLContext, a KeyStore and an X509TrustManager as one source of TLS settings.
 */
package app.payment;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

public interface TlsContextProvider {

    SSLContext getSslContext();

    KeyStore getKeyStore();

    X509TrustManager getTrustManager();
}
