package security;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the device's own user agent, the one the ad request and the WebViews carry, with every
 * call of the ad client.
 */
public final class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String agent = System.getProperty("http.agent");
        // Without the property the request goes on with whatever User-Agent it already had.
        if (agent == null) {
            return chain.proceed(request);
        }
        // header() replaces an existing User-Agent rather than adding a second one.
        return chain.proceed(request.newBuilder().header("User-Agent", agent).build());
    }
}
