/*
 * Hosts the transaction center as a Flutter screen and picks its first route from how it was
 * started. launch builds the intent, optionally adding parcelable launch attributes, and starts it
 * for a result only from an Activity context. onCreate then routes either from a deep-link URI's
 * cpas_id parameter or from those attributes. createScreenComponent builds the screen's injection
 * component from the app component when a session is active, and injectDependencies2 later casts
 * that component to TransactionCenterComponent to inject this activity.
 */
package com.obnezo.app.flutter.transaction_center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import unnamed.AppComponent
import unnamed.AppComponentType
import unnamed.BaseFlutterActivity
import unnamed.SessionHandle
import unnamed.TransactionCenterComponentFactory
import unnamed.TransactionCenterLaunchAttributes

class TransactionCenterFlutterActivity : BaseFlutterActivity() {

    companion object {

        /**
         * Starts the activity for a result when the given context is an activity, passing the
         * optional launch attributes for displaying a given transaction view.
         *
         * @param context What context should launch the new TC activity
         * @param launchAttributes The (nullable) launch attributes for an (optional) transaction
         */
        @JvmStatic
        fun launch(context: Context, launchAttributes: TransactionCenterLaunchAttributes?) {
            val intent = Intent(context, TransactionCenterFlutterActivity::class.java)
            if (launchAttributes != null) {
                intent
                    .putExtra("TX_CNTR_LAUNCH_ATTRS", launchAttributes)
            }
            // A non-Activity context starts nothing, because startActivityForResult exists only on
            // Activity.
            if (context is Activity) {
                context.startActivityForResult(intent, 199)
            }
        }
    }

    override fun injectDependencies2() {
        (getScreenComponent() as TransactionCenterComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val uri = intent?.data

        // A data URI takes priority over launch attributes; a URI without cpas_id leads to no
        // navigation request here.
        if (uri != null) {
            val cpasId = uri.getQueryParameter("cpas_id")
            if (cpasId != null) {
                flutterController.navigateTo(
                    "/transactionCenter/txDetails",
                    push = true,
                    parameters = mapOf("cpassId" to cpasId)
                )
            }
        } else {
            val launchAttributes = intent
                .getParcelableExtra<TransactionCenterLaunchAttributes?>("TX_CNTR_LAUNCH_ATTRS")
            if (launchAttributes?.moneyTransfer == true) {
                flutterController.navigateTo(
                    "/transactionCenterMoneyTransfer",
                    push = true
                )
            } else {
                // Without attributes the parameters map is null; with them each id goes under its
                // dashed key, e.g. mtuTxid as mtu-transaction-id.
                flutterController.navigateTo(
                    "/transactionCenterMtu",
                    push = true,
                    parameters = launchAttributes?.let {
                        mapOf(
                            "mtu-transaction-id" to it.mtuTxid,
                            "mtu-timer-id" to it.mtuTimerId,
                            "mtu-reminder-timer-id" to it.mtuReminderTimerId
                        )
                    }
                )
            }
        }
    }

    override fun createScreenComponent(sessionHandle: AppComponent) {
        val appComponent = sessionHandle as AppComponent
        // Without an active session no screen component is built here and screenComponent keeps
        // its earlier value.
        if (getSessionManager2().isSessionActive) {
            val builder = appComponent.flutterTransactionCenterComponent()
            val module = TransactionCenterComponent.TransactionCenterModule(this@TransactionCenterFlutterActivity)
            // The factory gets the module before build is called, so the built component can reach
            // this activity.
            val builderImpl = builder as TransactionCenterComponentFactory
            builderImpl.builder = module
            screenComponent = builderImpl.build() as AppComponentType
        }
    }
}
