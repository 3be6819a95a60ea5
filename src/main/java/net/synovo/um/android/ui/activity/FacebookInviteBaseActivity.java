/*
 * Shares an invite link to Facebook through the SDK's ShareDialog, and starts a login first when
 * there is no access token. Two entry points, clearReferences and handleInit, build the share text
 * and link from cached labels, with fixed defaults when a label is missing. Each entry point
 * records in pendingMode which of them asked, so the login callback can rerun the right one once
 * login succeeds. The inviteSent flag is set only after a dialog is shown, and from then on every
 * later call stops early. Activity results must pass through onActivityResult to the shared
 * CallbackManager, or neither the login callbacks nor the share callbacks fire.
 */
package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import bo.app.a_2;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;

public abstract class FacebookInviteBaseActivity extends BaseActivity {

    /**
     * Records which entry point last started a login: sendMode for clearReferences, publishMode
     * for handleInit. It starts at 0, which matches neither code, so a login success before either
     * call takes the else branch and runs clearReferences.
     */
    int pendingMode;
    /**
     * Fixed codes that pendingMode is compared against; they only need to differ from each other.
     */
    private int sendMode = 1;
    int publishMode = 2;
    /**
     * Set to true right after a dialog is shown, and this class only ever sets it to true. After
     * the first successful show, both entry points and the login callback stop early.
     */
    boolean inviteSent = false;
    /**
     * Label cache loaded in init. It stays null when init finds no application context, and
     * onDestroy clears it. In either case both share methods fall back to their default text and
     * link.
     */
    private CacheLabels cacheLabels;
    private ShareDialog shareDialog;
    /**
     * One CallbackManager receives results for both the share dialog and the login manager;
     * onActivityResult feeds it.
     */
    private CallbackManager callbackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("FacebookInviteBaseActivity - onCreate", 5);
        // Created before either registration below, because both register on this same instance.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // Every outcome of the share dialog (success, cancel, error) ends in getClassName, and
        // none of them changes inviteSent.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                a_2.c("FacebookInviteBaseActivity - share - onSuccess", 5);
                getClassName();
            }

            @Override
            public void onCancel() {
                a_2.c("FacebookInviteBaseActivity - share - onCancel", 5);
                getClassName();
            }

            @Override
            public void onError(FacebookException error) {
                a_2.c("FacebookInviteBaseActivity - share - onError - " + error.toString(), 5);
                getClassName();
            }
        });

        // Only a login success resumes the pending share. Cancel and error just call getClassName
        // and leave pendingMode as it was.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                a_2.c("FacebookInviteBaseActivity - login - onSuccess", 5);
                // resume the share request that was waiting for the login
                if (!inviteSent) {
                    if (pendingMode == publishMode) {
                        handleInit();
                    } else {
                        clearReferences();
                    }
                }
            }

            @Override
            public void onCancel() {
                a_2.c("FacebookInviteBaseActivity - login - onCancel", 5);
                getClassName();
            }

            @Override
            public void onError(FacebookException e) {
                a_2.c("FacebookInviteBaseActivity - login - onError - " + e.toString(), 5);
                getClassName();
            }
        });
    }

    @Override
    protected void init() {
        super.init();
        Context appContext = getApplicationContext();
        // Without an application context the label cache is not fetched, and cacheLabels keeps its
        // previous value, which is null on a first run.
        if (appContext == null) {
            a_2.c("FacebookInviteBaseActivity - init" + " - invalid appContext", 5);
        } else {
            a_2.c("FacebookInviteBaseActivity - init", 5);
            cacheLabels = CacheLabels.getInstance(appContext);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a share call falls back to the default text and link, because both methods
        // check cacheLabels for null.
        cacheLabels = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        a_2.c("FacebookInviteBaseActivity - onActivityResult", 5);
        // Must run for every result: the CallbackManager routes it to the login or share callback
        // registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Both entry points are synchronized on the activity, so two calls cannot interleave between
     * checking inviteSent and setting it.
     */
    final synchronized void clearReferences() {
        // When the activity is finishing, the call only logs and starts neither a login nor a
        // dialog.
        if (isFinishing()) {
            a_2.c("FacebookInviteBaseActivity - sendInviteFacebook" + " - invalid state", 5);
        } else {
            if (inviteSent) {
                a_2.c("FacebookInviteBaseActivity - sendInviteFacebook" + " - already send", 5);
                getClassName();
            } else {
                a_2.c("FacebookInviteBaseActivity - sendInviteFacebook", 5);
                // Set before the token check so that, if a login is needed, the login success
                // callback reruns this method rather than handleInit.
                pendingMode = sendMode;
                // With no current token, this branch only starts a login with publish permission;
                // the share resumes from the login callback.
                if (AccessToken.getCurrentAccessToken() == null) {
                    LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
                } else {
                    String contentTxt, linkUrl, imgURL;
                    // A null lookup and the marker value "getmissing" both become the empty
                    // string, so the quote never carries the marker.
                    if (!TextUtils.isEmpty("CM3035") && cacheLabels != null) {
                        contentTxt = cacheLabels.getLabelValue("CM3035");
                    } else contentTxt = null;
                    if (contentTxt == null) contentTxt = "";
                    if (contentTxt.equals("getmissing")) contentTxt = "";

                    // The link label's name comes from a string resource. Its cached value is used
                    // unless it is null, empty or "getmissing"; for example, a lookup that returns
                    // "getmissing" gives the default link.
                    String linkUrlLabel = getStringById(a_2.aQ);
                    String potentialLinkUrl = "";
                    if (!TextUtils.isEmpty(linkUrlLabel) && cacheLabels != null) {
                        potentialLinkUrl = cacheLabels.getLabelValue(linkUrlLabel);
                    }
                    if (potentialLinkUrl == null || potentialLinkUrl.isEmpty() || potentialLinkUrl.equals("getmissing")) {
                        linkUrl = "http://www.vendor.example/MobileApps.aspx";
                    } else {
                        linkUrl = potentialLinkUrl;
                        a_2.c("FacebookInviteBaseActivity - publishToFacebook - link url label value " + linkUrl, 5);
                    }
                    a_2.c("FacebookInviteBaseActivity - publishToFacebook - publish - linkURL:" + linkUrl, 5);

                    a_2.c("FacebookInviteBaseActivity - sendInviteFacebook - label for image url FBIMGURL", 5);
                    // FBIMGURL is looked up with the no-op missingLabelListener and falls back to
                    // a default the same way as the link.
                    String potentialImgURL = null;
                    if (cacheLabels != null) {
                        potentialImgURL = cacheLabels.getLabelValue(missingLabelListener, "FBIMGURL");
                    }
                    if (potentialImgURL == null || potentialImgURL.isEmpty() || potentialImgURL.equals("getmissing")) {
                        imgURL = "http://www.vendor.example/images/en/logo-white.png";
                    } else {
                        imgURL = potentialImgURL;
                        a_2.c("FacebookInviteBaseActivity - publishToFacebook - img url label value " + imgURL, 5);
                    }

                    a_2.c("FacebookInviteBaseActivity - sendInviteFacebook - rafFBTextCaption -" + contentTxt, 5);
                    try {
                        // When the dialog cannot show link content, getClassName is called and
                        // inviteSent stays false, so a later call can try again.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setQuote(getStringById(a_2.bG) + "\n" + contentTxt) // the served SDK takes title, text and image from the link page
                                    .setContentUrl(Uri.parse(linkUrl))
                                    .build();
                            // inviteSent is set only after show returns. If building or showing
                            // the content throws, the catch below leaves it false.
                            shareDialog.show(linkContent);
                            inviteSent = true;
                        } else {
                            getClassName();
                        }
                    } catch (Throwable e) {
                        // Any Throwable, errors included, goes to a_2.a and then to getClassName,
                        // so a failed share does not propagate out of this method.
                        a_2.a(e);
                        getClassName();
                    }
                }
            }
        }
    }

    /**
     * Publish variant of clearReferences. It uses an empty title, a description from the label
     * named by getStringById(a_2.aR), and the same link and image fallbacks. It sets pendingMode to
     * publishMode so that a login success reruns this method.
     */
    final synchronized void handleInit() {
        String logTxt = "FacebookInviteBaseActivity - publishToFacebook" + " - requestSend:" + inviteSent;
        if (isFinishing()) {
            a_2.c(logTxt + " - invalid state", 5);
        } else {
            if (inviteSent) {
                a_2.c(logTxt + " - already send", 5);
                getClassName();
            } else {
                a_2.c(logTxt, 5);
                // Marks this method as the one the login success callback reruns.
                pendingMode = publishMode;
                if (AccessToken.getCurrentAccessToken() == null) {
                    LoginManager.getInstance().logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
                    // Unlike clearReferences, this branch returns early, so everything below runs
                    // only when a token exists.
                    return;
                }
                String contentTitle;

                String contentTxt;
                String contentLabel = getStringById(a_2.aR);
                // The description label's name comes from a string resource. An empty name or a
                // missing cache gives empty text, and a null or "getmissing" value is also mapped
                // to empty.
                if (!TextUtils.isEmpty(contentLabel) && cacheLabels != null) {
                    contentTxt = cacheLabels.getLabelValue(contentLabel);
                } else {
                    contentTxt = "";
                }
                if (contentTxt == null || contentTxt.equals("getmissing")) contentTxt = "";

                // This variable first holds the label name and is then overwritten with its cached
                // value. When no lookup is possible it becomes null, which selects the default
                // link below.
                String potentialLinkUrl = getStringById(a_2.aQ);
                if (!TextUtils.isEmpty(potentialLinkUrl) && cacheLabels != null) {
                    potentialLinkUrl = cacheLabels.getLabelValue(potentialLinkUrl);
                } else {
                    potentialLinkUrl = null;
                }

                String linkUrl;
                if (potentialLinkUrl == null || potentialLinkUrl.isEmpty() || potentialLinkUrl.equals("getmissing")) {
                    linkUrl = "http://www.vendor.example/MobileApps.aspx";
                } else {
                    linkUrl = potentialLinkUrl;
                    a_2.c("FacebookInviteBaseActivity - publishToFacebook - link url label value " + linkUrl, 5);
                }
                a_2.c("FacebookInviteBaseActivity - publishToFacebook - publish - linkURL:" + linkUrl, 5);
                // With an empty title, the quote starts with a newline: a description of "Join us"
                // gives "\nJoin us".
                contentTitle = "";

                a_2.c("FacebookInviteBaseActivity - publishToFacebook - label for image url FBIMGURL", 5);
                String potentialImgURL = null;
                if (cacheLabels != null) {
                    potentialImgURL = cacheLabels.getLabelValue(missingLabelListener, "FBIMGURL");
                }
                String imgURL;
                if (potentialImgURL == null || potentialImgURL.isEmpty() || potentialImgURL.equals("getmissing")) {
                    imgURL = "http://www.vendor.example/images/en/logo-white.png";
                } else {
                    imgURL = potentialImgURL;
                    a_2.c("FacebookInviteBaseActivity - publishToFacebook - img url label value " + imgURL, 5);
                }
                try {
                    // Show, flag and failure handling match clearReferences.
                    if (ShareDialog.canShow(ShareLinkContent.class)) {
                        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                .setQuote(contentTitle + "\n" + contentTxt) // the served SDK takes title, text and image from the link page
                                .setContentUrl(Uri.parse(linkUrl))
                                .build();
                        shareDialog.show(linkContent);
                        inviteSent = true;
                    } else {
                        getClassName();
                    }
                } catch (Throwable e) {
                    a_2.a(e);
                    getClassName();
                }
            }
        }
    }

    /**
     * Called on the already-sent, unavailable, failed and cancelled paths and after every share
     * outcome. The finishing-activity path does not call it.
     */
    abstract void getClassName();

    /**
     * Passed to the FBIMGURL lookups. All three handlers are empty, so missing-label and error
     * events are ignored. As a field initializer it exists before onCreate runs.
     */
    private MissingLabelListener missingLabelListener = new MissingLabelListener() {

        @Override
        public void MissingLabelEvent(String strLabelName, String strDefaultValue) {
        }

        @Override
        public void MissingLabelErrorEvent(String strLabels) {
        }

        @Override
        public void ErrorEvent(String strReference, ErrorData objError) {
        }
    };
}
