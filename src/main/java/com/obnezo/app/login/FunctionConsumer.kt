/*
 * Adapts a Kotlin function into an RxJava Consumer that calls it.
 */
package com.obnezo.app.login

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: Function1<T, Unit>) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}
