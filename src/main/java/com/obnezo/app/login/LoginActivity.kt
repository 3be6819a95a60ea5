/*
 * Drives the phone number entry screen. onCreate injects the view model, binds the layout and ties
 * the country picker to the number field. Every incoming intent, the first one and any later one,
 * is checked for a referral code from a Firebase dynamic link or an app deep link, or is opened in
 * WebActivity. onStart loads the number or asks for phone state permission. onResume fills in
 * missing data, starts a login state subscription and applies any result saved by
 * onActivityResult, while onPause hides the keyboard and disposes that subscription.
 */
package com.obnezo.app.login

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.databinding.DataBindingUtil
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.obnezo.app.utils.WebActivity
import com.obnezo.common.tracking.Tracker
import io.reactivex.Observable
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R
import unnamed.AppComponentType
import unnamed.AppSchedulers
import unnamed.BaseActivityPresenter
import unnamed.DynamicLinkFailureListener
import unnamed.ContextViewModel
import unnamed.DialogItem
import unnamed.ExtractorFactoryHub
import unnamed.IndexedOnSubscribe
import unnamed.LinkAndCallPriorityUtils
import unnamed.LoginBuilder
import unnamed.LoginFlowProvider
import unnamed.LoginStateSubscriber
import unnamed.LowMoneyReasonMapper
import unnamed.PhoneInputBinding
import unnamed.PhonePermissionConsumer
import unnamed.ApiResponses
import unnamed.SessionHandle
import unnamed.SupportedCountriesConsumer
import unnamed.MainThreadSchedulers

class LoginActivity : BaseActivityPresenter() {

    /**
     * Set by injectLoginActivity in onCreate; since it is lateinit, reading it before then throws.
     */
    @Inject
    lateinit var viewModel: DialogItem

    lateinit var binding: PhoneInputBinding
    /**
     * Holds the data of the last activity result until the next onResume applies it and clears it.
     */
    var resultIntent: Intent? = null

    public override fun getScreenName(): String? {
        return "Login/Enter Number"
    }

    override fun createScreenComponent(activityComponent: LoginFlowProvider) {
        // The provider's loginFlow is cast to LoginBuilder and given this activity, wrapped in
        // ContextViewModel, before the component is built.
        val builder = (activityComponent as LoginFlowProvider).loginFlow as LoginBuilder
        builder.activity = ContextViewModel(this)
        screenComponent = builder.build() as AppComponentType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (getScreenComponent() as SupportComponent).injectLoginActivity(this)
        // Binding comes after injection because setViewModel reads the lateinit viewModel.
        binding = DataBindingUtil.setContentView(this, R.layout.login_enter_number)
        binding.setViewModel(viewModel)
        binding.countryPicker.registerCarrierNumberEditText(binding.phoneInput)
        binding.countryPicker.setNumberAutoFormattingEnabled(true)
        // The launch intent is handled here and later intents in onNewIntent, so both paths go
        // through handleIncomingIntent.
        handleIncomingIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIncomingIntent(intent)
    }

    /**
     * Makes two independent checks: an asynchronous dynamic link lookup whose listener runs later,
     * and an immediate look at intent.data, so the listener may set referralCode again after this
     * method returns.
     */
    fun handleIncomingIntent(intent: Intent) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(this, { pendingDynamicLinkData ->
                if (pendingDynamicLinkData != null && pendingDynamicLinkData.link != null) {
                    val deepLink = pendingDynamicLinkData.link.toString().split("/").toTypedArray()
                    // The link is split on slashes and needs at least two pieces; for example
                    // "a/b" gives two and passes, while a link without a slash gives one and is
                    // skipped.
                    if (deepLink.size > 1) {
                        // The extracted id may be null; it is both logged under referralCode and
                        // stored on the view model.
                        val referralId = ExtractorFactoryHub.getFromEnd(deepLink.asList(), 1) as String?
                        val properties = java.util.Collections.singletonMap<String, String?>("referralCode", referralId)
                        tracker.logEventWithProperties("Raf Link Opened", properties, Tracker.TrackingType.OTHER)
                        viewModel.referralCode = referralId
                    }
                }
            })
            .addOnFailureListener(this, DynamicLinkFailureListener.dynamicLinkFailure)
        val data = intent.data
        if (data != null) {
            // An app deep link takes priority; only if it is not one is the host checked for a web
            // URL.
            if (LinkAndCallPriorityUtils.isBossRevDeepLink(data, this)) {
                val referralId = data.toString()
                viewModel.referralCode = ExtractorFactoryHub.getFromEnd(referralId.split("/").toTypedArray().asList(), 1) as String?
            } else if (data.host.equals(getString(R.string.boss_rev_host), ignoreCase = true) && (data.scheme == "https" || data.scheme == "http")) {
                // dataString is non-null here because data was checked for null above.
                val urlString = intent.dataString!!
                WebActivity.start(this, urlString, null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Stored even when null, overwriting any earlier result; onResume reads it.
        resultIntent = data
    }

    override fun onResume() {
        super.onResume()
        val model = viewModel
        // Each step checks state first, so a repeated onResume does no extra work: the number
        // loads only while it is empty and the countries only while they are unknown.
        if (model.phoneNumber.isNullOrEmpty()) {
            model.loadPhoneNumber()
        }
        if (model.supportedCountries == null) {
            val sessionManager = model.authController
            // The countries request runs on the io scheduler, and its result reaches
            // SupportedCountriesConsumer on the main thread.
            ApiResponses.wrap(sessionManager.authGetApi.getSupportedCountries(sessionManager.prefsName))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(SupportedCountriesConsumer(model))
        }
        if (!model.dialogShown) {
            // Any earlier subscription is disposed before the new one is stored, so at most one is
            // held at a time.
            model.loginStateDisposable?.dispose()
            model.loginStateDisposable = Observable.create(IndexedOnSubscribe(model, 5))
                .subscribeOn(AppSchedulers.io)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribeWith(LoginStateSubscriber(model))
        }
        model.tracker.logEvent("Sign Up Landing", Tracker.TrackingType.OTHER)
        // Checked again after the possible load above; the field gets focus only when a number is
        // present.
        if (!viewModel.phoneNumber.isNullOrEmpty()) {
            binding.phoneInput.requestFocus()
        }
        val intent = resultIntent
        if (intent != null) {
            // The other screen's error type and number are shown, put back into the field and used
            // for the country error; either extra may be null.
            val error = intent.getStringExtra("RESULT_ERROR_TYPE")
            val number = intent.getStringExtra("RESULT_MSISDN")
            viewModel.showError(error, null)
            viewModel.setPhoneNumber(number)
            viewModel.updateCountryError(error)
        }
        // Cleared on every resume so the same result is never applied twice.
        resultIntent = null
    }

    override fun onPause() {
        super.onPause()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binding.phoneInput.windowToken, 0)
        // Pairs with the subscription made in onResume, so no login state updates arrive while the
        // screen is paused.
        viewModel.loginStateDisposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // Only when no number is known and started is false: with READ_PHONE_STATE granted the
        // number loads at once, otherwise the permission is requested and PhonePermissionConsumer
        // handles the answer.
        if (viewModel.phoneNumber.isNullOrEmpty() && !viewModel.started) {
            val model = viewModel
            if (model.permissionRequester.hasPermission("android.permission.READ_PHONE_STATE")) {
                model.loadPhoneNumber()
            } else {
                val requester = model.permissionRequester
                requester.request(model.DismissRequest("android.permission.READ_PHONE_STATE"))
                    .subscribeConsumer(PhonePermissionConsumer(model))
            }
        }
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
