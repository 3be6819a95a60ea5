package com.obnezo.app.login

/**
 * Error extends Result2<Nothing>, so it fits any Result2<T>.
 */
sealed class Result2<out T> {
    data class Success<out T : Any>(val data: T) : Result2<T>()
    data class Error(val errorMessage: String, val accountBlocked: Boolean) : Result2<Nothing>()

    /** The same two results under the names the auth challenge screen uses. */
    data class SuccessResult<out T : Any>(val payload: T) : Result2<T>()
    data class ErrorResult(val message: String, val accountBlocked: Boolean) : Result2<Nothing>()
}
