/*
 * Sealed result type: SuccessResult exposes the possibly null data as result, while ResponseError
 * carries only a Throwable.
 */
package com.altanix.lotmarshrutki.network

sealed class ResultObject<out T> (protected val resultData: T?) {

    class SuccessResult<T>(result: T?) : ResultObject<T>(result) {
        val result: T get() = resultData as T
    }

    class ResponseError(val error: Throwable) : ResultObject<Nothing>(null)
}
