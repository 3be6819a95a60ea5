/*
 * Injection interface whose single method fills a FullScreenMediaActivity's dependencies.
 */
package com.obnezo.app.chat.fullscreen;

import unnamed.AppComponentType;

public interface FullScreenMediaComponent extends AppComponentType
{
    interface FullScreenMediaComponentBuilder {}


    void inject( FullScreenMediaActivity target );
}
