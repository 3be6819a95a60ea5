/*
 * Shows the screen that follows a SIM change. onCreate injects the view model, copies the old
 * number, the new numbers and the no-SIM flag from the intent into it, and binds it. Each onResume
 * then picks one outcome from that data. Back presses are ignored.
 */
package com.obnezo.app.home.sim_change;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AppComponent;
import unnamed.NotificationsSettingsFragment;
import unnamed.NoSimOkClickListener;
import unnamed.SessionHandle;
import unnamed.SimChangeBinding;
import unnamed.SimChangeComponentBuilder;
import unnamed.SimChangeModule;
import unnamed.SimChangeOption1ClickListener;
import unnamed.SimChangeOption2ClickListener;

public class SimChangeDetectedActivity extends NotificationsSettingsFragment {

    public static final int SIM_CHANGE_REQUEST_CODE = 0;

    @Inject public SimChangeDetectedViewModel simChangeViewModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((SimChangeComponent) getComponent()).injectSimChange(this);
        SimChangeBinding simChangeBinding = DataBindingUtil.setContentView(this, R.layout.activity_sim_change_detected);
        String oldNumber = getIntent().getStringExtra("EXTRA_OLD");
        // Missing extras read as null for the number and the list, and as false for the no-SIM
        // flag.
        ArrayList<String> arrayList = getIntent().getStringArrayListExtra("EXTRA_NEW");
        SimChangeDetectedViewModel viewModel = simChangeViewModel;
        viewModel.oldNumber = oldNumber;
        // Without the list, the view model keeps whatever newNumbers already holds; that list
        // starts out empty.
        if (arrayList != null) {
            viewModel.newNumbers.clear();
            viewModel.newNumbers.addAll(arrayList);
        }
        simChangeViewModel.noSim = getIntent().getBooleanExtra("EXTRA_NO_SIM", false);
        simChangeBinding.setSimChange(simChangeViewModel);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A finishing activity shows no dialog and marks no result.
        if (isFinishing()) {
            return;
        }
        SimChangeDetectedViewModel viewModel = simChangeViewModel;
        // At most one outcome per resume: the no-SIM dialog, the choice dialog when there are no
        // new numbers, or the result. The dialog null check stops a resume from stacking a second
        // dialog, and a dialog still showing keeps the result from being marked shown.
        if (viewModel.noSim && viewModel.dialog == null) {
            // The dialog is not cancelable and has a single OK button. Its message puts the old
            // number into the text.
            AlertDialog.Builder builder = new AlertDialog.Builder(viewModel.activity);
            builder.setTitle(R.string.no_sim_title);
            builder.setMessage(viewModel.activity.getResources().getString(R.string.no_sim_desc, viewModel.oldNumber));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new NoSimOkClickListener(viewModel));
            (viewModel.dialog = builder.create()).show();
        } else if (viewModel.newNumbers.isEmpty() && viewModel.dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(viewModel.activity);
            builder.setCancelable(false);
            builder.setTitle(R.string.sim_change_alert_title);
            builder.setMessage(R.string.sim_change_alert_text);
            // Both buttons pass the view model to their listeners. The dialog is kept on the view
            // model, so later resumes see it as non-null.
            builder.setPositiveButton(R.string.sim_change_alert_option1, new SimChangeOption1ClickListener(viewModel));
            builder.setNegativeButton(R.string.sim_change_alert_option2, new SimChangeOption2ClickListener(viewModel));
            (viewModel.dialog = builder.create()).show();
        } else if (viewModel.dialog == null || !viewModel.dialog.isShowing()) {
            // Example: noSim is true, the OK dialog was shown and dismissed, and then the activity
            // resumes. dialog is non-null and not showing, so this branch runs and the result is
            // marked shown.
            viewModel.resultShown = true;
            viewModel.notifyPropertyChanged(154);
        }
    }

    @Override
    public void injectComponent(@NonNull SessionHandle sessionHandle) {
        SimChangeComponent.SimChangeFactory factory = ((AppComponent) sessionHandle).simChangeComponent();
        SimChangeModule module = new SimChangeModule(this);
        // Uses the same component wiring as the contact-us activity: the concrete builder gets a
        // module built around this activity.
        SimChangeComponentBuilder builder = (SimChangeComponentBuilder) factory;
        builder.simChangeModule = module;
        this.component = (SimChangeComponent) builder.build();
    }

    @Override
    public void onBackPressed() { }

    @Override
    public String getScreenName() {
        return null;
    }
}
