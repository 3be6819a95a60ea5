/*
 * Injection interface for ChatShareActivity, plus a builder whose build() result the activity
 * casts to it.
 */
package com.obnezo.app.chat.share;

import unnamed.AppComponentType;

public interface ChatShareComponent extends AppComponentType
{
    void inject( ChatShareActivity target );

    interface ChatShareComponentBuilder {
        Object build();
    }
}
