package app.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.net.proxy.RxProxyHandler;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit client of the app's own server, the query parameters every call shares and
 * the headers every request carries (the token among them).
 */
public class ApiClient {
    /** System property naming the server's base URL; the default is where the backend stand-in listens. */
    public static final String BASE_URL_PROPERTY = "api.base.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8480/";

    private static ApiClient instance;

    private final Map<String, Object> params = new ConcurrentHashMap<>();
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private final Retrofit retrofit;
    private String userId;

    private ApiClient() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void init() {
        getInstance();
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** The service wrapped in RxProxyHandler, so every call runs inside its chain. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        Object target = getInstance().retrofit.create(service);
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new RxProxyHandler<T>(target));
    }

    /** The shared map itself, sent as query parameters by every call but getArticle. */
    public Map<String, Object> getParams() {
        return params;
    }

    /** Puts the package and its version into the shared parameters. */
    public void initParams(Context context) {
        params.put("pkg", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("version_code", info.versionCode);
            params.put("version_name", String.valueOf(info.versionName));
        } catch (PackageManager.NameNotFoundException ignored) {
            // the app's own package is always installed
        }
    }

    /** The Authorization header, "Bearer …" once the server has issued a token. */
    public String getToken() {
        return headers.get("Authorization");
    }

    /** An empty or null token removes the header. */
    public void setToken(String token) {
        if (token == null || token.isEmpty()) {
            headers.remove("Authorization");
        } else {
            headers.put("Authorization", token);
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** A copy of the headers, to be saved with the instance state. */
    public Map<String, String> getHeaders() {
        return new HashMap<>(headers);
    }

    /** Replaces the headers with ones saved earlier (after the process was killed). */
    public static void setHeaders(Map<String, String> saved) {
        Map<String, String> headers = getInstance().headers;
        headers.clear();
        if (saved != null) {
            headers.putAll(saved);
        }
    }
}
