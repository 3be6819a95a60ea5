// Stand-in for the carrier_info plugin's CarrierInfoPlugin (the plugin is not served), as the code reaches it under the name
// unnamed.DeviceInfoHandler: the Android carrier details ("getAndroidInfo", run by AndroidInfoTask) read from TelephonyManager.
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceInfoHandler {
    /** The error code sent when the carrier details can't be read. */
    public final String errorCode = "no_carrier_name";
    public final Context context;

    public DeviceInfoHandler(Context context) {
        this.context = context;
    }

    private static String simStateName(int state) {
        switch (state) {
            case TelephonyManager.SIM_STATE_ABSENT: return "SIM_STATE_ABSENT";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED: return "SIM_STATE_NETWORK_LOCKED";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED: return "SIM_STATE_PIN_REQUIRED";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED: return "SIM_STATE_PUK_REQUIRED";
            case TelephonyManager.SIM_STATE_READY: return "SIM_STATE_READY";
            case TelephonyManager.SIM_STATE_NOT_READY: return "SIM_STATE_NOT_READY";
            case TelephonyManager.SIM_STATE_PERM_DISABLED: return "SIM_STATE_PERM_DISABLED";
            case TelephonyManager.SIM_STATE_CARD_IO_ERROR: return "SIM_STATE_CARD_IO_ERROR";
            case TelephonyManager.SIM_STATE_CARD_RESTRICTED: return "SIM_STATE_CARD_RESTRICTED";
            default: return "SIM_STATE_UNKNOWN";
        }
    }

    /** Answers result with the device's capabilities and its SIM's carrier; throws when there is no telephony service. */
    public void sendAndroidInfo(MethodChannel.Result result) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null) {
            throw new IllegalStateException("No telephony service");
        }
        Map<String, Object> carrier = new HashMap<>();
        String simOperator = telephony.getSimOperator();
        if (simOperator != null && simOperator.length() >= 5) {
            carrier.put("mobileCountryCode", simOperator.substring(0, 3));
            carrier.put("mobileNetworkCode", simOperator.substring(3));
        }
        carrier.put("displayName", telephony.getSimOperatorName());
        carrier.put("isoCountryCode", telephony.getSimCountryIso());
        carrier.put("networkCountryIso", telephony.getNetworkCountryIso());
        carrier.put("networkOperatorName", telephony.getNetworkOperatorName());
        carrier.put("simState", simStateName(telephony.getSimState()));
        List<Map<String, Object>> telephonyInfo = new ArrayList<>();
        telephonyInfo.add(carrier);

        Map<String, Object> info = new HashMap<>();
        info.put("isVoiceCapable", telephony.isVoiceCapable());
        info.put("isSmsCapable", telephony.isSmsCapable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            info.put("isDataCapable", telephony.isDataCapable());
        }
        info.put("telephonyInfo", telephonyInfo);
        result.success(info);
    }
}
