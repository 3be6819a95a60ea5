package unnamed;

import com.obnezo.app.ads.AdController;

import java.util.concurrent.Callable;

/**
 * The ordinal of the ad being shown: one more than the last stored one ("adordinalvalue"); it is
 * kept as the controller's pending ordinal until AdOrdinalRecorder saves it (when MQTT
 * disconnects, AdCompletionObserver).
 */
public final class ShownOrdinalCallable implements Callable<Integer> {
    public final AdController adController;

    public ShownOrdinalCallable(AdController adController) {
        this.adController = adController;
    }

    @Override
    public Integer call() {
        AdController controller = this.adController;
        Integer pending = controller.lastOrdinal;
        int last = pending != null ? pending : controller.configProvider.prefs.getInt("adordinalvalue", 0);
        int ordinal = last + 1;
        controller.lastOrdinal = ordinal;
        return ordinal;
    }
}
