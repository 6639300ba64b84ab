package app.net.intercept;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The first interceptor of the API clients: hands each call to the interceptor set in
 * {@link #instance} (set at start-up to the one that attaches the access token), or lets it
 * through unchanged when none is set.
 */
public class LoggingInterceptor implements Interceptor {

    public static volatile Interceptor instance;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Interceptor delegate = instance;
        if (delegate == null) {
            return chain.proceed(chain.request());
        }
        return delegate.intercept(chain);
    }
}
