package unnamed;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Registers this device with the live chat server ("visitor sdkdevice"), on its own thread
 * because the request blocks. Failures are only logged.
 */
public class DeviceRegistrationTask extends Thread {
    public final String url;
    public final String visitorName;

    public DeviceRegistrationTask(String url, String visitorName) {
        this.url = url;
        this.visitorName = visitorName;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = LiveChatUtil.getCommonHeaders((HttpURLConnection) new URL(url).openConnection());
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            String body = visitorName == null ? "" : "name=" + URLEncoder.encode(visitorName, "UTF-8");
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                LiveChatUtil.log("DeviceRegistration | response code | " + code);
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
