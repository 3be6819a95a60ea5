package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.calling.CallComponent;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.HomeComponent;
import com.obnezo.app.utils.WebActivity;

import net.synovo.um.android.bossrevapp.R;

/**
 * Shown when the external money app is not installed: the download button launches the app with
 * the deep link (or opens its store page), the web button opens the mobile web page instead, and
 * close goes back. Type 0 is the mobile top-up variant, type 1 the send-money one. The host's
 * component gives it the MoneyAppViewModel, which reports whether the offer converted.
 */
public class MoneyAppInterstitialFragment extends BaseFragment2 {

    public static final String TAG = MoneyAppInterstitialFragment.class.getName();

    public static final String EXTRA_URI = "MONEY_APP_URI";
    public static final String EXTRA_PACKAGE = "MONEY_APP_PACKAGE";
    public static final String EXTRA_FALLBACK_URL = "MONEY_APP_FALLBACK_URL";
    public static final String EXTRA_TYPE = "MONEY_APP_TYPE";

    public static MoneyAppInterstitialFragment newTopUpInstance(@Nullable Uri uri, @Nullable String appPackageName,
            @Nullable String fallbackUrl) {
        return newInstance(0, uri, appPackageName, fallbackUrl);
    }

    public static MoneyAppInterstitialFragment newSendMoneyInstance(@Nullable Uri uri, @Nullable String appPackageName,
            @Nullable String fallbackUrl) {
        return newInstance(1, uri, appPackageName, fallbackUrl);
    }

    public static MoneyAppInterstitialFragment newInstance(int type, @Nullable Uri uri, @Nullable String appPackageName,
            @Nullable String fallbackUrl) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        args.putParcelable(EXTRA_URI, uri);
        args.putString(EXTRA_PACKAGE, appPackageName);
        args.putString(EXTRA_FALLBACK_URL, fallbackUrl);
        MoneyAppInterstitialFragment fragment = new MoneyAppInterstitialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set when a screen component injects this screen (HomeComponent.inject, CallComponent.injectCallingFragment,
     * ChatComponent.injectChatExtrasFragment).
     */
    @javax.inject.Inject
    public HomeLandingFragment navigator;
    @javax.inject.Inject
    public MoneyAppViewModel viewModel;

    public int type;
    @Nullable
    public Uri uri;
    @Nullable
    public String appPackageName;
    @Nullable
    public String fallbackUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(EXTRA_TYPE, 0);
            uri = args.getParcelable(EXTRA_URI);
            appPackageName = args.getString(EXTRA_PACKAGE);
            fallbackUrl = args.getString(EXTRA_FALLBACK_URL);
        }
    }

    @Override
    public void attachViewModel() {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).getComponent().inject(this);
        } else if (getActivity() instanceof CallActivity) {
            ((CallComponent) ((CallActivity) getActivity()).getComponent()).injectCallingFragment(this);
        } else if (getActivity() instanceof ChatActivity) {
            ((ChatComponent) ((ChatActivity) getActivity()).getComponent()).injectChatExtrasFragment(this);
        }
        if (viewModel != null) {
            viewModel.type = type;
            viewModel.uri = uri;
            viewModel.packageName = appPackageName;
        }
        View view = getView();
        if (view == null) {
            return;
        }
        TextView message = view.findViewById(R.id.money_app_message);
        if (message != null) {
            message.setText(getTitle());
        }
        view.findViewById(R.id.money_app_download).setOnClickListener(v -> openApp());
        view.findViewById(R.id.money_app_web).setOnClickListener(v -> openWeb());
        view.findViewById(R.id.money_app_close).setOnClickListener(v -> close());
    }

    @NonNull
    public String getTitle() {
        return getString(type == 1 ? R.string.mobile_app_send_money_title : R.string.mobile_app_mobile_topup_title);
    }

    /** Launches the money app (or its store page); the web page opens when neither can be started. */
    public void openApp() {
        if (getActivity() == null || TextUtils.isEmpty(appPackageName)) {
            openWeb();
            return;
        }
        if (!AppUtils2.launchPackageOrStore(getActivity(), appPackageName, uri)) {
            openWeb();
            return;
        }
        if (viewModel != null) {
            viewModel.tracker.reportAdConverted(true, type == 1 ? "boss_money" : "imtu");
        }
        requireActivity().onBackPressed();
    }

    /** Closed without opening the app: reported as not converted. */
    public void close() {
        if (viewModel != null) {
            viewModel.onDismiss();
        }
        requireActivity().onBackPressed();
    }

    public void openWeb() {
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(fallbackUrl)) {
            Logger.info("empty fallback url");
        } else {
            WebActivity.start(getActivity(), fallbackUrl, getTitle());
        }
        requireActivity().onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_money_app_play_store;
    }

    @Override
    public String getScreenName() {
        return type == 1 ? "Funds/Send Money App" : "Funds/Top Up Money App";
    }
}
