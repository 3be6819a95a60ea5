/*
 * Shows the rates for one country. onCreateView reads the country name and code from the
 * arguments, adds a banner footer to the list and sets the toolbar title, with a currency label
 * when one is cached. onResume turns the login data's wmdRates into rateMode and column labels. It
 * also starts the flag load through Picasso, asks for a marketing banner and requests the
 * country's rates. The rates come back in DestinationCountryRatesEvent, which uses the same
 * rateMode to shape a MatrixCursor and bind it to the list. The Picasso instance built in
 * onCreateView is shut down in onDestroyView.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.BaseColumns;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bo.app.AppLogger;
import bo.app.DrawableIds;
import bo.app.ViewIds;
import bo.app.LayoutIds;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.MobileApiLocations;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.content.MarketingMessages;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.api.com.listener.MarketingMessagesListener;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.widget.RoundedBorderTransformation;

import prirovan.ResourceIds;

/**
 * Class fragment rates details.
 *
 ***/
public class RatesDetailsFragment extends BaseFragment implements View.OnClickListener, DestinationRatesListener, MarketingMessagesListener {

    /**
     * Both come from the arguments in onCreateView and are reused on every onResume.
     */
    private String countryName, countryCode;
    private ImageView flagImageView, marketingImageView;
    private TextView firstRateLabel, secondRateLabel, disclosureView;
    private ListView listView;
    private Picasso picasso;
    private View bannerView;
    /**
     * 1 shows one rate column, 2 shows two, and any other value shows all four. onResume sets it
     * from wmdRates, and DestinationCountryRatesEvent reads it, so the cursor shape follows the
     * last resume.
     */
    private int rateMode = 3;
    public static final String TAG = RatesDetailsFragment.class.getSimpleName();

    /**
     * Each IdColumns array starts with _id because a CursorAdapter needs that column. The matching
     * Columns array leaves it out and lines up one-to-one with the ViewIds array, for example
     * location to text1 and local to text4.
     */
    private String[] singleRateIdColumns = {BaseColumns._ID, "location",
            "local"};
    private String[] singleRateColumns = {"location", "local"};
    private int[] singleRateViewIds = {ViewIds.rates_details_row_text1,
            ViewIds.rates_details_row_text4};
    private String[] dualRateIdColumns = {BaseColumns._ID, "location",
            "data", "local"};
    private String[] dualRateColumns = {"location", "data", "local"};
    /**
     * Two-rate rows bind location, data and local to text1, text3 and text4, leaving text2 unset.
     */
    private int[] dualRateViewIds = {ViewIds.rates_details_row_text1,
            ViewIds.rates_details_row_text3, ViewIds.rates_details_row_text4};
    private String[] fullRateIdColumns = {BaseColumns._ID, "location",
            "data", "wifi", "local"};
    private String[] fullRateColumns = {"location", "data", "wifi", "local"};
    /**
     * Full rows bind location, data, wifi and local to text1 through text4, in that order.
     */
    private int[] fullRateViewIds = {ViewIds.rates_details_row_text1,
            ViewIds.rates_details_row_text2, ViewIds.rates_details_row_text3,
            ViewIds.rates_details_row_text4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_rates_details, container, false);

        this.listView = (ListView) v.findViewById(ViewIds.fragment_rates_details_list_view);

        // banner
        this.bannerView = inflater.inflate(LayoutIds.placeholder_banner, null);
        this.marketingImageView = (ImageView) this.bannerView.findViewById(ViewIds.r_banner_image);
        this.listView.addFooterView(this.bannerView);

        // Builds a new Picasso instance for each view creation. onDestroyView shuts it down.
        this.initPicasso(this.getContext());

        this.firstRateLabel = (TextView) v.findViewById(ViewIds.rates_details_column_name1);
        this.secondRateLabel = (TextView) v.findViewById(ViewIds.rates_details_column_name2);

        // disclosure
        this.disclosureView = (TextView) v.findViewById(ViewIds.rates_footer_disclosure);
        if(this.disclosureView != null) this.disclosureView.setOnClickListener(this);

        final Bundle anExtras = this.getArguments();
        // Arguments must be present. A missing key leaves the field null, and onResume then skips
        // the flag and requests rates for a null code.
        this.countryName = anExtras.getString("country_name");
        this.countryCode = anExtras.getString("country_code");
        bo.app.a_2.a(this.getActivity().getApplicationContext(), "Rates", this.countryName, 1);

        TextView aTextView = (TextView) v.findViewById(ViewIds.rates_header_country);
        this.flagImageView = (ImageView) v.findViewById(ViewIds.country_flag);
        aTextView.setText(this.countryName);
        String dataNameString = getString(AppLogger.tag_header_mobile_rates);

        // get the usd/forex tag
        String balanceTag = null;
        CacheLabels cl = CacheLabels.getInstance(this.getActivity().getApplicationContext());
        if(cl != null)
            balanceTag = cl.getLabelValue( "USDTAG");

        AppLogger.log("RatesDetailsFragment - onCreateView - balanceTag=" + balanceTag, 5);

        // With a cached label such as "EUR", the title becomes the rates header text followed by "
        // (EUR)". When the label is empty, missing or equal to its own key "USDTAG", the plain
        // header resource is used instead.
        if(!TextUtils.isEmpty(balanceTag) && !balanceTag.equalsIgnoreCase("USDTAG")) {
            this.setToolbar2(0, -1, dataNameString + " (" + balanceTag + ")");
        }
        else {
            this.setToolbar2(0, AppLogger.tag_header_mobile_rates, null);
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        AppLogger.log("RatesDetailsFragment - onResume", 5);

        final LoginData loginData = LoginData.getInstance(this.getActivity()
                .getApplicationContext());

        // When the loaded features set DisplayRateDisclosure, the disclosure loses its icons and
        // clicks, so onClick can no longer open the rates dialog.
        if (loginData != null
                && loginData.excludedFeatures != null
                && loginData.excludedFeatures.featuresLoaded
                && loginData.excludedFeatures.DisplayRateDisclosure) {
            this.disclosureView.setCompoundDrawables(null, null, null, null);
            this.disclosureView.setClickable(false);
        }
        // wmdRates 2 gives mode 1 and hides both column labels. Values 3, 4 and 5 give mode 2: the
        // second label names two rate kinds joined by "/", and the disclosure names the third. Any
        // other value leaves the labels and rateMode as they were.
        switch (loginData.wmdRates) {
            case 2: {
                this.firstRateLabel.setVisibility(View.GONE);
                this.secondRateLabel.setVisibility(View.GONE);
                this.disclosureView.setText(getResources().getString(AppLogger.local_number));
                this.rateMode = 1;
            }
            break;
            case 3: {
                this.firstRateLabel.setVisibility(View.GONE);
                this.secondRateLabel.setText(getResources().getString(AppLogger.data_number)
                        + "/" + getResources().getString(AppLogger.wifi_number));
                this.disclosureView.setText(getResources().getString(AppLogger.mobile_number));
                this.rateMode = 2;
            }
            break;
            case 4: {
                this.firstRateLabel.setVisibility(View.GONE);
                this.secondRateLabel.setText(getResources().getString(AppLogger.wifi_number)
                        + "/" + getResources().getString(AppLogger.mobile_number));
                this.disclosureView.setText(getResources().getString(AppLogger.data_number));
                this.rateMode = 2;
            }
            break;
            case 5: {
                this.firstRateLabel.setVisibility(View.GONE);
                this.secondRateLabel.setText(getResources().getString(AppLogger.data_number)
                        + "/" + getResources().getString(AppLogger.mobile_number));
                this.disclosureView.setText(getResources().getString(AppLogger.wifi_number));
                this.rateMode = 2;
            }
            break;
        }


        AppLogger.log("RatesDetailsFragment - onCreateView - c_name" + this.countryName + " c_code " + this.countryCode, 5);

        final MobileApiLocations mobileApiLocations = MobileApiLocations.getInstance(this.getActivity().getApplicationContext());
        // Starts a location lookup for the country code. Nothing in this class reads its result.
        mobileApiLocations.getAllCountryMobileApiLocations(this.countryCode);

        // banner
        if (loginData != null && loginData.excludedFeatures.featuresLoaded
                && loginData.excludedFeatures.DisplayRateBannerOnRate) {
            this.bannerView.setVisibility(View.GONE);
        } else {
            MarketingMessages getim = new MarketingMessages();
            getim.GetTheMessage(this, 3, this.countryCode);
        }

        // country flag
        if (!TextUtils.isEmpty(this.countryCode) && this.flagImageView != null) {
            // The flag URL is the cached base URL plus the code plus ".png", so code "fr" gives
            // the base followed by "fr.png".
            final String url = CacheCountryDialCodes.getInstance(this.getActivity().getApplicationContext()).getUrl() + this.countryCode + ".png";
            AppLogger.log("RatesDetailsFragment - onCreateView - url=" + url, 5);

            int errorResourceId = DrawableIds.flag_error;
            int placeholderResourceId = ResourceIds.flag_placeholder;
            int picassoColor = ContextCompat.getColor(this.getActivity().getApplicationContext(), ResourceIds.flag_border_color);

            // use Picasso if it's available.
            if (this.picasso == null) this.initPicasso(this.getContext());
            if (this.picasso != null) {
                // Shows the placeholder while loading and the error drawable on failure, and draws
                // the flag through a rounded border in the resource color.
                this.picasso.load(url)
                        .placeholder(placeholderResourceId)
                        .transform(new RoundedBorderTransformation(picassoColor, 50, 4))
                        .error(errorResourceId)
                        .into(this.flagImageView);
            }
        }

        final ArrayList<String> numbers = new ArrayList<>();
        // The request carries a single country code, so the result map is expected to hold that
        // one country.
        numbers.add(this.countryCode);

        // get the country rates
        DestinationRates.createInstance().getCountryRates(this, numbers, false, false, "Wi-Fi");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the Picasso instance built in onCreateView.
        if (this.picasso != null) this.picasso.shutdown();
        this.picasso = null;
    }

    @Override
    public void ErrorEvent(String status, ErrorData message) {
        AppLogger.log("RatesDetailsFragment - ErrorEvent", 5);
    }

    @Override
    public void DestinationRatesEvent(String status, ArrayList<DestinationRate> DestinationRates, int ratesexpire, String countryCode) {}

    @Override
    public void DestinationCountryRatesEvent(String status, HashMap<String, ArrayList<DestinationRate>> DestinationRates, int ratesexpire) {
        try {

            AppLogger.log("DestinationCountryRatesEvent statusCode: " + status + " rateExpire: " + ratesexpire, 5);

            ArrayList<DestinationRate> ratesData = null;
            // the last entry of the map holds the rates
            if(DestinationRates != null) {

                // Each pass overwrites ratesData, so the list kept belongs to the last key in
                // HashMap order. That order is unspecified, so only a single-key map gives a fixed
                // result.
                for (String key : DestinationRates.keySet()) {
                    ratesData = DestinationRates.get(key);
                }
            }
            if (ratesData == null) {
                // no rates?
                AppLogger.log("DestinationCountryRatesEvent NO RATES DATA", 5);
            }
            else {
                AppLogger.log("ratesData" + ratesData.toString(), 5);

                String[] idColumns = {BaseColumns._ID, "location", "data",
                        "local"};
                MatrixCursor rateCursor = null;
                String[] rowData = null;
                // The cursor width follows rateMode: mode 1 uses 3 columns, mode 2 uses 4, and
                // anything else uses 5. rowData is sized to match and reused for every row, since
                // addRow copies its values.
                switch (this.rateMode) {
                    case 1: {
                        rateCursor = new MatrixCursor(
                                this.singleRateIdColumns);
                        rowData = new String[3];
                    }
                    break;
                    case 2: {
                        rateCursor = new MatrixCursor(
                                this.dualRateIdColumns);
                        rowData = new String[4];
                    }
                    break;
                    default: {
                        rateCursor = new MatrixCursor(this.fullRateIdColumns);
                        rowData = new String[5];
                    }
                    break;
                }
                for (int i = 0; i < ratesData.size(); i++) {

                    DestinationRate dr = ratesData.get(i);
                    if(dr == null)
                        continue;

                    AppLogger.log(TAG + "- DestinationCountryRatesEvent - dr " + dr.toString(), 5);

                    String dString = "";
                    String wString = "";
                    String mString = "";
                    String cString = "";

                    // _id is the list index, so skipped null entries leave gaps. With a null at
                    // index 1, the ids are 0, 2 and so on.
                    rowData[0] = i + "";
                    rowData[1] = dr.locationName;
                    // All four rates are formatted whatever the mode. The switch below picks which
                    // of them reach the row.
                    dString = KeyboardHelper.formatRate(this.getActivity(), dr.dRate);
                    wString = KeyboardHelper.formatRate(this.getActivity(), dr.wRate);
                    mString = KeyboardHelper.formatRate(this.getActivity(), dr.mRate);
                    cString = KeyboardHelper.formatRate(this.getActivity(), dr.cRate);

                    // Mode 1 shows only the cRate as local. Mode 2 puts dRate in data and mRate in
                    // local. Mode 3 fills data, wifi and local with dRate, wRate and mRate.
                    switch (rateMode) {
                        case 1: {
                            rowData[2] = cString;
                        }
                        break;
                        case 2: {
                            rowData[2] = dString;
                            rowData[3] = mString;
                        }
                        break;
                        case 3: {
                            rowData[2] = dString;
                            rowData[3] = wString;
                            rowData[4] = mString;
                        }
                        break;
                    }
                    rateCursor.addRow(rowData);
                }
                SimpleCursorAdapter mAdapter = null;
                // No adapter is built once the fragment has lost its activity, so late results are
                // dropped.
                if (this.getActivity() != null) {
                    switch (this.rateMode) {
                        case 1: {
                            mAdapter = new SimpleCursorAdapter(
                                    this.getActivity(),
                                    LayoutIds.row_layout_local_rate,
                                    rateCursor, this.singleRateColumns,
                                    this.singleRateViewIds, 2);
                        }
                        break;
                        case 2: {
                            mAdapter = new SimpleCursorAdapter(
                                    this.getActivity(),
                                    LayoutIds.row_layout_dual_rate,
                                    rateCursor, this.dualRateColumns,
                                    this.dualRateViewIds, 2);
                        }
                        break;
                        default: {
                            mAdapter = new SimpleCursorAdapter(
                                    this.getActivity(),
                                    LayoutIds.row_layout_full_rate,
                                    rateCursor, this.fullRateColumns,
                                    this.fullRateViewIds, 2);
                        }
                        break;
                    }
                }
                if (mAdapter != null) {
                    this.listView.setAdapter(mAdapter);
                    this.listView.setScrollingCacheEnabled(true);
                    this.listView.setSmoothScrollbarEnabled(true);
                    this.listView.setVerticalScrollBarEnabled(true);
                    this.listView.setFastScrollEnabled(false);
                    // Hands the cursor to the activity, which closes it when the activity is
                    // destroyed.
                    this.getActivity().startManagingCursor(rateCursor);
                }

            }
        }
        catch (Exception e){
            // Any failure while building the list is logged, and the list keeps its previous
            // adapter.
            AppLogger.log("RatesDetailsFragment - DestinationRatesCountryEvent - Exception " + e.toString(), 5);
            AppLogger.logException(e);
        }
    }

    @Override
    public void MarketingMessagesEvent(String status, int element, Bitmap MarketingImage) {
        // A null image leaves the banner footer showing its layout's default content.
        if (MarketingImage != null) {
            this.marketingImageView.setImageBitmap(MarketingImage);
        }
    }

    @Override
    public void DestinationErrorEvent(String status, ErrorData errorData) {
        // Rate request errors are only logged, so the list stays empty on a first load.
        AppLogger.log("RatesDetailsFragment - DestinationErrorEvent - Error " + errorData.toString(), 5);
    }


    private void initPicasso(final android.content.Context context) {
        AppLogger.log("RatesDetailsFragment - initPicasso", 5);
        final OkHttpClient okHttpClient = new OkHttpClient();
        // Limits the client to HTTP/1.1 and a 10-second connect timeout for the flag downloads.
        okHttpClient.setProtocols(Arrays.asList(Protocol.HTTP_1_1));
        okHttpClient.setConnectTimeout(10L, TimeUnit.SECONDS);
        this.picasso = new Picasso.Builder(context).downloader(new OkHttpDownloader(okHttpClient)).build();
    }

    @Override
    public void onClick(final View v) {
        // Handles clicks on the disclosure view by opening a dialog built from the label key
        // "DLGRATEN". Its button closes the dialog through stopAlertDialog, and nothing opens
        // while the activity is finishing.
        final DlgLabel dl = new DlgLabel("DLGRATEN");
        if(!this.getActivity().isFinishing())
            ((BaseActivity) this.getActivity()).startAlertDialog(null, dl, "", new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    BaseActivity baseActivity = null;
                    if (RatesDetailsFragment.this.getActivity() != null && RatesDetailsFragment.this.getActivity() instanceof BaseActivity)
                        baseActivity = (BaseActivity) RatesDetailsFragment.this.getActivity();
                    if (baseActivity != null) baseActivity.stopAlertDialog();
                }
            });
    }
}
