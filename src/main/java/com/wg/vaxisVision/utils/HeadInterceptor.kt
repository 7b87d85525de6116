package com.wg.vaxisVision.utils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored user token and team token to every request. The team calls carry no verify
 * value, so these headers are what the server knows them by.
 */
class HeadInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val sharedPreHelper = SharedPreHelper()
        val request = chain.request().newBuilder()
            .header("token", sharedPreHelper.token ?: "")
            .header("X-TEAM-TOKEN", sharedPreHelper.teamToken ?: "")
            .build()
        return chain.proceed(request)
    }
}
