package app.ads;

import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.security.CertificateUtils;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * WebViewClient for ad pages that decides both TLS error handling and which URLs stay inside the
 * WebView.
 */
public class CertificateWebViewClient extends WebViewClient {

    // Proceeds only when the server certificate is signed by the bundled "ca" certificate, is valid
    // today and names the host of the page.
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // verify throws if the certificate was not signed by the "ca" key, checkValidity if it has
        // expired or is not yet valid. The catch then cancels, so proceed is reached only after
        // every check passed.
        try {
            X509Certificate receivedCertificate = CertificateUtils.toX509Certificate(error.getCertificate());
            X509Certificate localCa = (X509Certificate) CertificateUtils.loadCaKeyStore(view.getContext()).getCertificate("ca");

            if(receivedCertificate != null && localCa != null) {
                receivedCertificate.verify(localCa.getPublicKey());
                receivedCertificate.checkValidity();
                if (!OkHostnameVerifier.INSTANCE.verify(Uri.parse(error.getUrl()).getHost(), receivedCertificate))
                    throw new CertificateException("The certificate does not name " + error.getUrl());
                handler.proceed();
            } else {
                // Cancels when either certificate could not be loaded or converted.
                handler.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handler.cancel();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    /**
     * Returning false keeps the load in this WebView. Only the exact ad URL and "javascript:" URLs
     * stay here; every other URL is reported as handled.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return !url.equals("https://adnetwork.example/ad") && !url.startsWith("javascript:");
    }
}
