// Stand-in for Flutter's io.flutter.embedding.android.FlutterActivity: an android.app.Activity with an empty view on an engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * Shows a Flutter engine's UI as a whole activity. This host draws nothing (an empty frame); it passes the
 * lifecycle, back presses and new intents to the engine's channels. The engine is the cached one named by the
 * intent extra "cached_engine_id", else the one {@link #provideFlutterEngine} gives, else a new one.
 */
public class FlutterActivity extends Activity {
    protected static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    private FlutterEngine flutterEngine;
    private boolean isFlutterEngineFromHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFlutterEngine();
        configureFlutterEngine(flutterEngine);
        FrameLayout view = new FrameLayout(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view);
    }

    private void setupFlutterEngine() {
        String cachedEngineId = getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
            isFlutterEngineFromHost = true;
            if (flutterEngine == null) {
                throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '"
                        + cachedEngineId + "'");
            }
            return;
        }
        flutterEngine = provideFlutterEngine(this);
        if (flutterEngine != null) {
            isFlutterEngineFromHost = true;
            return;
        }
        flutterEngine = new FlutterEngine(this);
        isFlutterEngineFromHost = false;
    }

    public String getCachedEngineId() {
        return getIntent() == null ? null : getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
    }

    /** Gives the engine to use, or null to let the activity make one. */
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlutterHostChannels.lifecycle(flutterEngine, "resumed");
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlutterHostChannels.lifecycle(flutterEngine, "inactive");
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlutterHostChannels.lifecycle(flutterEngine, "paused");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            FlutterHostChannels.lifecycle(flutterEngine, "detached");
            boolean destroy = getIntent() != null
                    ? getIntent().getBooleanExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, !isFlutterEngineFromHost)
                    : !isFlutterEngineFromHost;
            if (destroy) {
                flutterEngine.destroy();
            }
            flutterEngine = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (flutterEngine != null) {
            FlutterHostChannels.popRoute(flutterEngine);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (flutterEngine != null) {
            FlutterHostChannels.newIntent(flutterEngine, intent);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (flutterEngine != null && level >= TRIM_MEMORY_RUNNING_LOW) {
            FlutterHostChannels.memoryPressure(flutterEngine);
        }
    }
}
