package interceptor;

import java.io.IOException;
import java.lang.reflect.Field;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class RequestInterceptor implements Interceptor {
    /**
     * The private constructor makes this the only instance.
     */
    public static final RequestInterceptor instance = new RequestInterceptor();

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        // Throws ClassCastException if the chain is of any other type.
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        // Proceed with a copy of the chain built from the call's new state
        return realChain.copy$okhttp(index(realChain), realChain.getCall$okhttp().initExchange$okhttp(realChain), realChain.request(), realChain.connectTimeoutMillis(), realChain.readTimeoutMillis(), realChain.writeTimeoutMillis()).proceed(realChain.request());
    }

    /**
     * The chain's position, which the copy keeps. OkHttp keeps it private; its copy that keeps it
     * by default (copy$okhttp$default) is synthetic, so javac can't call it.
     */
    private static int index(RealInterceptorChain chain) {
        try {
            Field index = RealInterceptorChain.class.getDeclaredField("index");
            index.setAccessible(true);
            return index.getInt(chain);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private RequestInterceptor() {
    }
}
