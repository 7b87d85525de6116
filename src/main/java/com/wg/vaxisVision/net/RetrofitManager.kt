/*
 * Holds a process-wide Retrofit instance built on OkHttp with timeouts, a header interceptor,
 * full-body logging, an RxJava2 call adapter and a custom Gson converter. The companion creates
 * one manager lazily, and getInstance and the instance property return that same object. reBuild
 * swaps in a freshly built Retrofit, so later getRetrofit calls use a new client.
 * WifiBroadcastReceiver calls it on every Wi-Fi or mobile connectivity change.
 */
package com.wg.vaxisVision.net

import com.wg.vaxisVision.utils.HeadInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

class RetrofitManager() {
    var retrofit: Retrofit? = makeRetrofit()

    private fun makeRetrofit(): Retrofit {
        var builder: OkHttpClient.Builder? = OkHttpClient.Builder()
        // Reads and writes may each wait up to 20 seconds, and connecting is capped at 10.
        builder!!.readTimeout(20, TimeUnit.SECONDS)
        builder.writeTimeout(20, TimeUnit.SECONDS)
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.addInterceptor(HeadInterceptor())
        builder.retryOnConnectionFailure(true)
        val interceptor = HttpLoggingInterceptor()
        interceptor.level = HttpLoggingInterceptor.Level.BODY
        builder.addInterceptor(interceptor)
        // The base URL comes from the vaxis.apiBaseUrl system property and falls back to the
        // built-in default when that property is unset.
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("vaxis.apiBaseUrl", "https://api.vendor.example"))
            .client(builder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MyGsonConverterFactory.create())
            .build()
        return retrofit
    }

    /**
     * Built with the manager (and again here if unset). After reBuild, callers get the replacement instance.
     */
    @JvmName("buildRetrofit")
    fun getRetrofit():Retrofit?{
        if (retrofit == null)
            retrofit = makeRetrofit()

        return retrofit
    }

    fun reBuild(){
        retrofit = makeRetrofit()
    }

    companion object {
        private var retrofitManager: RetrofitManager? = null
        fun getInstance(): RetrofitManager? {
            if (null == retrofitManager) {
                retrofitManager = RetrofitManager()
            }
            return retrofitManager
        }

        val instance: RetrofitManager?
            @JvmName("instance") get() = getInstance()
    }
}
