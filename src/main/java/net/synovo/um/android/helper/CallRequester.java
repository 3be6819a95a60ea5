package net.synovo.um.android.helper;

import android.content.Context;
import android.os.Bundle;

import net.synovo.um.android.ui.dialog.BaseDialogFragment;

/**
 * Places the call described by a bundle (contact id, display name, number, call type); the
 * callback gets the dialog built for it (call options, P2P choice). Returns what the request
 * started (a dialog or task), null when nothing was started.
 */
public interface CallRequester {
	Object requestCall(Context context, Bundle args, BaseDialogFragment.DialogBuildListener callback);
}
