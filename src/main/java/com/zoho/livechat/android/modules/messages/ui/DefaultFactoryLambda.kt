package com.zoho.livechat.android.modules.messages.ui

import unnamed.DataModule

/**
 * Each call returns the one DataModule and does not build a new object.
 */
internal val DefaultFactoryLambda = {
    DataModule
}
