/*
 * Picks at most one service-status dialog for the current activity and shows it. A mandatory
 * update comes first when the Android minimum version is above this build. Next comes a
 * maintenance notice, either global or matching the current screen's name. Last comes a suggested
 * update, throttled by the last dismissal stored in shared preferences. Each call dismisses the
 * previous dialog and keeps the new one in the dialog field, so repeated calls replace dialogs
 * rather than stack them.
 */
package com.obnezo.app.maintenance

import android.app.AlertDialog
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import net.synovo.um.android.bossrevapp.R
import unnamed.AmountUtils
import unnamed.BaseActivity
import unnamed.DisposableObserverBase2
import unnamed.FinishActivityOnCancelListener
import unnamed.MaintenanceDialogBinding
import unnamed.PlayStoreClickListener
import unnamed.ServiceStatusDialogState
import unnamed.UpdateDismissStore
import unnamed.VersionCancelListener
import unnamed.VersionClickListener

class MaintenanceDialogManager @Inject constructor(
    val activity: BaseActivity,
    val serviceStatusApi: ServiceStatusGetApi,
    sharedPreferences: SharedPreferences
) {

    var statusHolder: DisposableObserverBase2<ServiceStatusModel?>? = null
    /**
     * Nothing here assigns it. While it is null, showStatusDialog builds nothing and only
     * dismisses and clears the current dialog.
     */
    var status: ServiceStatusModel? = null
    /**
     * The dialog last shown or built. The next showStatusDialog call dismisses it first.
     */
    var dialog: Dialog? = null
    /**
     * The dismissal version and time for the suggested update are read through its prefs property.
     */
    val prefs = UpdateDismissStore(sharedPreferences)

    fun showStatusDialog() {
        // Skips finishing activities, because showing a dialog on an activity that is going away
        // can fail with a window token error.
        if (!activity.isFinishing && activity.isNotCallActivity()) {
            dialog?.dismiss()

            // Versions above 5799 are newer than this build
            val alertDialog = status?.android?.let { serviceStatusAndroid ->

                val playStorePackageName = serviceStatusAndroid.playStorePackageName
                val minVersion = serviceStatusAndroid.min

                // All three conditions must pass for a forced update. With min 5800 the dialog is
                // built, but with min 5799 or no package name the result is null.
                if (playStorePackageName.isNullOrEmpty() || minVersion == null || minVersion.toInt() <= 5799) {
                    null
                } else {
                    // There is no dismiss button. Cancelling finishes the activity, so the user
                    // can only update or leave.
                    AlertDialog.Builder(activity)
                        .setTitle(R.string.maintenance_forced_update_title)
                        .setMessage(R.string.maintenance_forced_update_message)
                        .setPositiveButton(
                            R.string.maintenance_forced_update_confirm,
                            PlayStoreClickListener(
                                this@MaintenanceDialogManager,
                                serviceStatusAndroid
                            )
                        )
                        .setOnCancelListener(FinishActivityOnCancelListener(activity))
                        .create()
                }
            }

            // Assigned even when null, so the already-dismissed old dialog is not kept once no
            // forced update applies.
            dialog = alertDialog
            var dialogState = if (alertDialog != null) {
                ServiceStatusDialogState(alertDialog, ServiceStatusType.UPDATE_MANDATORY)
            } else {
                // A global ALL entry wins over screen-specific ones. Otherwise the first entry
                // whose type matches the current screen name is taken, in list order.
                val maintenance = status?.maintenanceStatus?.find { it.type == MaintenanceType.ALL.value }
                    ?: status?.maintenanceStatus?.find {
                        when (it.type) {
                            MaintenanceType.FUNDING.value -> "Funds" == activity.getScreenName()
                            MaintenanceType.CALLING.value -> "Dialpad" == activity.getScreenName()
                            MaintenanceType.SIGN_UP.value -> "Login/Enter Number" == activity.getScreenName()
                            else -> false
                        }
                    }
                if (maintenance != null) {
                    val maintenanceDialog = Dialog(activity)
                    val binding: MaintenanceDialogBinding = DataBindingUtil.inflate(
                        LayoutInflater.from(activity),
                        R.layout.maintenance_dialog,
                        null,
                        false
                    )

                    val model = MaintenanceDialog(activity, maintenance, maintenanceDialog)
                    binding.viewModel = model

                    maintenanceDialog.setContentView(binding.root)

                    // Only global maintenance blocks outside taps, and back finishes the activity.
                    // Other types stay dismissible.
                    if (model.type == MaintenanceType.ALL) {
                        maintenanceDialog.setCanceledOnTouchOutside(false)
                        maintenanceDialog.setOnCancelListener(FinishActivityOnCancelListener(activity))
                    }
                    // Clears the default window background so only the inflated layout's own
                    // drawing is visible.
                    maintenanceDialog.window?.let {
                        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    }

                    // Unlike the update dialogs, this one is stored in the dialog field only when
                    // shown below.
                    ServiceStatusDialogState(
                        maintenanceDialog,
                        ServiceStatusType.MAINTENANCE,
                        MaintenanceTypeMapper.fromValue(maintenance.type)
                    )
                } else {
                    val newAlertDialog = status?.android?.let { serviceStatusAndroid ->
                        val playStorePackageName = serviceStatusAndroid.playStorePackageName
                        if (playStorePackageName.isNullOrEmpty() || serviceStatusAndroid.suggested == null) {
                            null
                        } else {
                            val suggestedAvailable = serviceStatusAndroid.suggested
                            // A suggested update needs a version above this build and a day
                            // interval. Without either, nothing is offered.
                            if (suggestedAvailable.toInt() <= 5799 || serviceStatusAndroid.suggestedDaysInterval == null) {
                                null
                            } else {
                                // Both values default to 0 when nothing is stored, so the first
                                // check always finds a changed version or a long elapsed time.
                                val lastDismissVersionCode = prefs.prefs.getInt(
                                    "MaintenanceSuggestedUpdateLastDismissVersion", 0
                                )
                                // The dialog shows when the stored dismissal is for a different
                                // version, or when the interval has passed since it. With an
                                // interval of 3 and a dismissal of the same version 2 days ago,
                                // 172800000 ms is less than 259200000 ms, so nothing shows. At 4
                                // days it shows again.
                                if (lastDismissVersionCode != serviceStatusAndroid.suggested || System.currentTimeMillis() - prefs.prefs.getLong(
                                        "MaintenanceSuggestedUpdateLastDismissTime", 0L
                                    ) >= TimeUnit.DAYS.toMillis(serviceStatusAndroid.suggestedDaysInterval?.toLong() ?: 0L)
                                ) {
                                    AlertDialog.Builder(activity)
                                        .setTitle(R.string.maintenance_suggested_update_title)
                                        .setMessage(R.string.maintenance_suggested_update_message)
                                        .setPositiveButton(
                                            R.string.maintenance_suggested_update_confirm,
                                            PlayStoreClickListener(
                                                this@MaintenanceDialogManager,
                                                serviceStatusAndroid
                                            )
                                        )
                                        .setNegativeButton(
                                            R.string.maintenance_suggested_update_dismiss,
                                            VersionClickListener(
                                                this@MaintenanceDialogManager,
                                                serviceStatusAndroid
                                            )
                                        ).setOnCancelListener(
                                            VersionCancelListener(
                                                this@MaintenanceDialogManager, serviceStatusAndroid
                                            )
                                        )
                                        .create()
                                } else {
                                    null
                                }
                            }
                        }
                    }

                    // The field is set here as well, so it is cleared when no suggested update is
                    // due.
                    dialog = newAlertDialog
                    if (newAlertDialog != null) {
                        ServiceStatusDialogState(newAlertDialog, ServiceStatusType.UPDATE_SUGGESTED)
                    } else {
                        null
                    }
                }
            }
            // Shows a dialog only when a state exists and its first component is non-null. The
            // keyboard is hidden first, and the dialog is recorded so the next call dismisses it.
            dialogState?.let { (dialog) ->
                if (dialog != null) {
                    with(AmountUtils) { activity.hideKeyboard() }
                    this.dialog = dialog
                    dialog.show()
                }
            }
        }
    }

    fun openStoreListing(playStorePackageName: String) {
        // Tries the store app's market URI first. When no activity handles it, the fallback opens
        // the web listing for the same package.
        try {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$playStorePackageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$playStorePackageName")
                )
            )
        }
    }
}
