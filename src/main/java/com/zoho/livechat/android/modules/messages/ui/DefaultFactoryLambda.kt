package com.zoho.livechat.android.modules.messages.ui

import unnamed.DataModule

/**
 * Each call returns DataModule.instance and does not build a new object.
 */
internal val DefaultFactoryLambda = {
    DataModule.instance
}
