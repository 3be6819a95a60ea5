/*
 * Suspend callback that ignores the number and always returns Success(true).
 */
package com.obnezo.app.login

class AlwaysSucceedLambda : suspend (String) -> Result2<Boolean> {
    override suspend fun invoke(originalMobileNumber: String): Result2<Boolean> {
        return Result2.Success(true)
    }
}
