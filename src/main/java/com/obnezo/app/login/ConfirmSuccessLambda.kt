/*
 * Reports success every time: returns Success(true) whatever number is passed.
 */
package com.obnezo.app.login

class ConfirmSuccessLambda : suspend (String) -> Result2<Boolean> {
    override suspend fun invoke(originalMobileNumber: String): Result2<Boolean> {
        return Result2.Success(true)
    }
}
