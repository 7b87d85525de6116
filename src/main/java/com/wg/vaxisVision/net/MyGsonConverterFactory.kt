/*
 * Each converter reads the body to text once, closing it, checks code in the envelope and only
 * then lets Gson map that same text to the requested type.
 */
package com.wg.vaxisVision.net

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.wg.vaxisVision.entity.DataResultException

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Gson conversion of the answers. An answer whose code is not 1000 becomes a DataResultException,
 * so it reaches BaseCallBack.onFailure instead of the screen.
 */
class MyGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { value ->
            val json = value.use { it.string() }
            // Non-object JSON, such as an array, makes asJsonObject throw before any code check.
            val envelope = JsonParser.parseString(json).asJsonObject
            // A missing code reads as 0, so it fails.
            val code = envelope.get("code")?.asInt ?: 0
            if (code != 1000) {
                val msg = envelope.get("msg")
                // An absent or JSON-null msg gives null; e.g. code 1001 with msg x throws
                // DataResultException(1001, x).
                throw DataResultException(code, if (msg == null || msg.isJsonNull) null else msg.asString)
            }
            adapter.fromJson(json)
        }
    }

    companion object {
        @JvmStatic
        fun create(): MyGsonConverterFactory {
            return MyGsonConverterFactory(Gson())
        }
    }
}
