package app.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The API client's interceptor: each request goes out as EucWorldApi built it.
 */
class ClientInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
