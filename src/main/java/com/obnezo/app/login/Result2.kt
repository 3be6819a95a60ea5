package com.obnezo.app.login

/**
 * Error extends Result2<Nothing>, so it fits any Result2<T>.
 */
sealed class Result2<out T> {
    data class Success<out T : Any>(val data: T) : Result2<T>()
    data class Error(val errorMessage: String, val accountBlocked: Boolean) : Result2<Nothing>()
}
