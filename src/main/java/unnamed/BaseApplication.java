package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

/** App's base; it extends the older app's Application chain (MainApplication), whose screens cast getApplication() to it. */
public abstract class BaseApplication extends net.synovo.um.android.application.MainApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
