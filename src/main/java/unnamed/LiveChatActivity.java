/*
 * Chat screen activity that applies the chat language and a day or night theme before it is
 * created, and reports itself as active while it is resumed.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.salesiqembed.ZohoSalesIQ;

import java.util.Locale;

public class LiveChatActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        try {
            String language = LiveChatUtil.getLanguage();
            // A null or blank language leaves the locale as it is; any exception here is only
            // logged, so the screen still opens.
            if (language != null && language.trim().length() > 0) {
                Locale locale;
                if (language.equalsIgnoreCase("zh_TW") || language.equalsIgnoreCase("zh_tw")) {
                    locale = new Locale("zh", "TW");
                } else if (language.equalsIgnoreCase("id")) {
                    locale = new Locale("in");
                } else {
                    locale = new Locale(language);
                }
                Locale.setDefault(locale);
                Configuration configuration = new Configuration();
                configuration.locale = locale;
                getResources().updateConfiguration(configuration, null);
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        SharedPreferences preferences = AppFonts.getPreferences();
        // When preferences exist and SYNC_WITH_OS is true or unset, the theme follows the system:
        // 48 masks the night bits, 32 picks the dark theme, 16 picks the dark action bar theme,
        // and other values keep the default. Otherwise the chat library's configured theme is
        // used.
        if (preferences != null && preferences.getBoolean("SYNC_WITH_OS", true)) {
            int nightMode = getResources().getConfiguration().uiMode & 48;
            if (nightMode != 16) {
                if (nightMode == 32) {
                    setTheme(net.synovo.um.android.bossrevapp.R.style.Theme_SalesIQ_Base_Dark);
                }
            } else {
                setTheme(net.synovo.um.android.bossrevapp.R.style.Theme_SalesIQ_Base_DarkActionBar);
            }
        } else {
            setTheme(ZohoSalesIQ.getTheme());
        }
        // The theme has to be set before super.onCreate so that it applies to the views that get
        // inflated.
        super.onCreate(bundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the chat as inactive, clears the launcher's hidden flag, then refreshes the
        // launcher.
        TimeUtil.setActivityActive(false);
        ChatJobManager.instance.launcherHidden = false;
        ChatLauncher.refreshLauncher();
    }

    @Override
    public void onResume() {
        super.onResume();
        TimeUtil.setActivityActive(true);
        // Starts a department status sync for the app ID on every resume.
        new DepartmentStatusSync(LiveChatUtil.getAppID()).start();
    }
}
