/*
 * Stand-in for the SDK's ad server and events server, for the tests and the examples. The SDK reaches
 * its servers at hidden https addresses; this server takes their place on 127.0.0.1 through the JVM's
 * own settings: it is the HTTPS proxy (https.proxyHost/Port) and answers CONNECT, then speaks TLS with
 * a certificate made for the host that the client named, under a root that the JVM trusts through
 * javax.net.ssl.trustStore. It learns host names only from the client and never prints them.
 */
package standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HeldCertificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdServerStandIn implements AutoCloseable {
    /** The ad request path: the SDK's string resource get_ad_endpoint. */
    public static final String AD_PATH = "/api/ad";
    private static final String[] PROPERTIES = {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
            "javax.net.ssl.trustStoreType", "javax.net.ssl.trustStorePassword"};
    private static final String PASSWORD = "standin";
    /** One root for the whole run, since TLS stacks may keep the trust store they read first. */
    private static HeldCertificate root;
    private static File trustStore;
    /** The host of the CONNECT line, handed to the handshake that follows on the same thread. */
    private static final ThreadLocal<String> CONNECT_HOST = new ThreadLocal<>();

    /** One ad unit: what the ad request for its unitID answers. */
    public static final class AdUnit {
        public int type;
        public String adm;
        public int width = 320;
        public int height = 480;
        public long closeTimeout = 0;
        public long closeDelay = 0;
        public long adDisplayTime = 5000;
        public int adCount = 0;
        public double playbackRate = 1.0;
        public String advertiser = "Advertiser LLC";
        /** The companion page's markup; none when null. */
        public String companion;

        public AdUnit(int type, String adm) {
            this.type = type;
            this.adm = adm;
        }
    }

    /** A request as it reached the server. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String body;

        Request(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (JSONException e) {
                throw new AssertionError("not JSON: " + body, e);
            }
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, AdUnit> units = new ConcurrentHashMap<>();
    private final Map<String, HeldCertificate> leaves = new ConcurrentHashMap<>();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, String> savedProperties = new ConcurrentHashMap<>();
    private final AtomicInteger requestIds = new AtomicInteger();
    /** The answer to GET /api/versions2.json. */
    public volatile String versionsBody = config("1.5.5", "1.5.5");
    /** The status that POST /event answers with. */
    public volatile int eventStatus = 200;

    public static String config(String version, String minVersion) {
        try {
            JSONObject android = new JSONObject().put("version", version).put("min-version", minVersion)
                    .put("networks", new JSONArray());
            return new JSONObject().put("android", android).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server and points the JVM's https proxy and trust store at it. */
    public static AdServerStandIn start() throws Exception {
        AdServerStandIn standIn = new AdServerStandIn();
        standIn.listen();
        return standIn;
    }

    private void listen() throws Exception {
        synchronized (AdServerStandIn.class) {
            if (root == null) {
                root = new HeldCertificate.Builder().certificateAuthority(0).commonName("Stand-in root").build();
                trustStore = File.createTempFile("standin-trust", ".p12");
                trustStore.deleteOnExit();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(null, null);
                keyStore.setCertificateEntry("root", root.certificate());
                try (OutputStream out = new FileOutputStream(trustStore)) {
                    keyStore.store(out, PASSWORD.toCharArray());
                }
            }
        }
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(new KeyManager[]{new HostKeyManager()}, null, null);
        server.useHttps(context.getSocketFactory(), true);
        server.setProtocolNegotiationEnabled(false);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);

        for (String name : PROPERTIES) {
            String value = System.getProperty(name);
            if (value != null) savedProperties.put(name, value);
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    public void addUnit(String unitId, AdUnit unit) {
        units.put(unitId, unit);
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The event names that reached POST /event, oldest first. */
    public List<String> events() {
        List<String> names = new ArrayList<>();
        for (Request request : requests()) {
            if (request.path.equals("/event")) names.add(request.json().optString("event"));
        }
        return names;
    }

    private MockResponse answer(RecordedRequest recorded) {
        if (recorded.getMethod().equals("CONNECT")) {
            String authority = recorded.getRequestLine().split(" ")[1];
            CONNECT_HOST.set(authority.substring(0, authority.lastIndexOf(':')));
            return new MockResponse().setResponseCode(200).clearHeaders();
        }
        Request request = new Request(recorded.getMethod(), recorded.getPath(),
                recorded.getBody().readString(StandardCharsets.UTF_8));
        synchronized (requests) {
            requests.add(request);
        }
        String path = request.path;
        if (path.equals("/api/versions2.json")) return json(versionsBody);
        if (path.equals(AD_PATH)) return adResponse(request, recorded.getHeader("Host"));
        if (path.equals("/event")) return new MockResponse().setResponseCode(eventStatus);
        return new MockResponse().setResponseCode(path.startsWith("/ssp_mediation/") || path.startsWith("/track/") ? 200 : 404);
    }

    private MockResponse adResponse(Request request, String host) {
        try {
            String unitId = request.json().optString("unitID");
            AdUnit unit = units.get(unitId);
            String requestId = "rid-" + requestIds.incrementAndGet();
            JSONObject answer = new JSONObject().put("requestID", requestId);
            if (unit == null) {
                return json(answer.put("err", new JSONObject().put("id", 3).put("message", "No content")).toString());
            }
            answer.put("type", unit.type).put("adm", unit.adm).put("width", unit.width).put("height", unit.height)
                    .put("closeTimeout", unit.closeTimeout).put("closeDelay", unit.closeDelay)
                    .put("adDisplayTime", unit.adDisplayTime).put("adCount", unit.adCount)
                    .put("playbackRate", unit.playbackRate).put("advertiser", unit.advertiser)
                    .put("tracker", trackers(host, requestId));
            if (unit.companion != null) {
                answer.put("companion", new JSONObject().put("adm", unit.companion).put("width", unit.width)
                        .put("height", unit.height).put("tracker", trackers(host, requestId + "-companion")));
            }
            return json(answer.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject trackers(String host, String id) throws JSONException {
        return new JSONObject().put("view", "https://" + host + "/track/view/" + id)
                .put("click", "https://" + host + "/track/click/" + id);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Stops answering; the JVM still points at the closed port, so no call leaves the machine. */
    public void stop() throws IOException {
        server.shutdown();
    }

    /** Stops the server and puts the JVM's settings back. */
    @Override
    public void close() throws IOException {
        stop();
        for (String name : PROPERTIES) {
            String value = savedProperties.get(name);
            if (value == null) System.clearProperty(name);
            else System.setProperty(name, value);
        }
    }

    /** Serves a leaf certificate for the host of the CONNECT line, made on first use. */
    private final class HostKeyManager extends X509ExtendedKeyManager {
        private String alias(String keyType) {
            return keyType.startsWith("EC") ? CONNECT_HOST.get() : null;
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
            return alias(keyType);
        }

        @Override
        public String chooseEngineServerAlias(String keyType, Principal[] issuers, SSLEngine engine) {
            return alias(keyType);
        }

        private HeldCertificate leaf(String host) {
            return leaves.computeIfAbsent(host, h -> new HeldCertificate.Builder().addSubjectAlternativeName(h)
                    .commonName(h).signedBy(root).build());
        }

        @Override
        public X509Certificate[] getCertificateChain(String host) {
            return new X509Certificate[]{leaf(host).certificate(), root.certificate()};
        }

        @Override
        public PrivateKey getPrivateKey(String host) {
            return leaf(host).keyPair().getPrivate();
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
            return null;
        }
    }
}
