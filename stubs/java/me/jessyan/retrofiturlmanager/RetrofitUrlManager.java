// Stand-in for RetrofitUrlManager (me.jessyan:retrofit-url-manager 1.4.0), which is not served:
// the members the app calls. A request with header "Domain-Name: X" goes to the scheme, host and
// port registered for X with putDomain (its path is kept); the header is always removed.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RetrofitUrlManager {
    private static final String DOMAIN_NAME = "Domain-Name";
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();

    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String name = request.header(DOMAIN_NAME);
            if (name == null) {
                return chain.proceed(request);
            }
            Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
            HttpUrl domain = domains.get(name);
            if (domain != null) {
                builder.url(request.url().newBuilder()
                        .scheme(domain.scheme()).host(domain.host()).port(domain.port()).build());
            }
            return chain.proceed(builder.build());
        }
    };

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** An empty or non-http(s) url throws IllegalArgumentException (from HttpUrl.get). */
    public void putDomain(String domainName, String domainUrl) {
        domains.put(domainName, HttpUrl.get(domainUrl));
    }
}
