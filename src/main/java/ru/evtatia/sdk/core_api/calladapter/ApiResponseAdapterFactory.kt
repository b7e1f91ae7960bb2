/*
 * Retrofit call-adapter factory for service methods returning ApiResponse: it reads the three type
 * arguments by position and builds an ApiResponseResultCallAdapter from their raw classes, with
 * ResponseBody as the raw response type.
 */
package ru.evtatia.sdk.core_api.calladapter

import java.lang.annotation.Annotation
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.CallAdapter
import retrofit2.Retrofit

import ru.evtatia.sdk.core_api.ApiResponse

object ApiResponseAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null tells Retrofit this factory declines, so Retrofit tries the next
        // registered factory.
        if (getRawType(returnType) != ApiResponse::class.java)
            return null

        check(returnType is ParameterizedType) {
            "Return type must be a parameterized type."
        }

        val type = returnType as ParameterizedType
        val resultStrategyType = getParameterUpperBound(0, type)

        // Only raw classes reach the adapter, so a List<X> argument is passed on as List.
        val successBodyType = getRawType(getParameterUpperBound(1, type))
        val errorBodyType = getRawType(getParameterUpperBound(2, type))

        val responseResultStrategyType = getRawType(resultStrategyType)

        return ApiResponseResultCallAdapter(
            ResponseBody::class.java,
            responseResultStrategyType,
            successBodyType,
            errorBodyType
        )
    }
}
