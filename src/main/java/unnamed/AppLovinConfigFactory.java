/*
 * Hands callers a builder for the AppLovin SDK initialization configuration by constructing the
 * SDK's own implementation builder from the given key and context.
 */
package unnamed;

import android.content.Context;

import com.applovin.impl.sdk.AppLovinSdkInitializationConfigurationImpl;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

public final class AppLovinConfigFactory
{
    public static AppLovinSdkInitializationConfiguration.Builder createBuilder(final String sdkKey, final Context context)
    {
        return new AppLovinSdkInitializationConfigurationImpl.BuilderImpl(sdkKey, context);
    }
}
