/*
 * Converts certificates for TLS checks. One method turns a WebView SslCertificate into an
 * X509Certificate through its saved Bundle state. The other builds an in-memory KeyStore holding
 * the single certificate bundled as a raw resource. Both print the exception and return null on
 * any failure, so callers must check for null.
 */
package app.security;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import dortanex.tech.dsp.R;

public final class CertificateUtils {
    public static X509Certificate toX509Certificate(android.net.http.SslCertificate cert) {
        try {
            // saveState stores the DER bytes under the "x509-certificate" key, and the code reads
            // them back from there.
            Bundle bundle = SslCertificate.saveState(cert);
            byte[] bytes = bundle.getByteArray("x509-certificate");
            if (bytes == null) {
                return null;
            }
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            Certificate x509 = certFactory.generateCertificate(new ByteArrayInputStream(bytes));
            return (X509Certificate) x509;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static KeyStore loadCaKeyStore(Context context) {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initialises an empty keystore, which must happen before
            // setCertificateEntry can be called.
            trusted.load(null, null);
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            InputStream inputStream = context.getResources().openRawResource(R.raw.alphassl_intermediate_cert);
            Certificate ca;
            try {
                ca = certFactory.generateCertificate(inputStream);
            } finally {
                // The stream is closed even when certificate parsing throws.
                inputStream.close();
            }
            // The bundled certificate becomes the keystore's only entry, under the alias "ca".
            trusted.setCertificateEntry("ca", ca);
            return trusted;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
