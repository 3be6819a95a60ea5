/*
 * Hands a JSON object built by the caller to an UpdateLabelMappingsTask so the local label values
 * can be updated, through one lazily created shared instance. No listener is passed, so the caller
 * gets no result back, and any exception raised while creating or starting the task is only logged
 * at level 1. Whichever getInstance call runs first fixes the stored context; later context
 * arguments are ignored.
 */
package net.synovo.um.android.api.com;

import android.content.Context;

import net.synovo.um.android.api.com.tasks.UpdateLabelMappingsTask;
import net.synovo.um.android.api.com.util.Logger;

import org.json.JSONObject;

public class UpdateLabelMappings {

	Context theContext;
	UpdateLabelMappingsTask ulmre;
	MobileApi theMobileApi;
	private static UpdateLabelMappings sharedInstance = null;

	public static UpdateLabelMappings createInstance() {

		return UpdateLabelMappings.getInstance();
	}

	public static UpdateLabelMappings getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new UpdateLabelMappings(MobileApi.getContext());
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public static UpdateLabelMappings createInstance(Context context) {
		return UpdateLabelMappings.getInstance(context);
	}

	public static UpdateLabelMappings getInstance(Context context) {
		if (sharedInstance == null) {
			sharedInstance = new UpdateLabelMappings(context);
		}
		Logger.setTag("MobileApi");
		return sharedInstance;
	}

	public UpdateLabelMappings(Context c) {
		theContext = c;
		theMobileApi = MobileApi.getInstance();

	}

	/**
	 * This method can be used to update the local labels.
	 * 
	 * @param updateData
	 *            a JSONObject that contains the objects/data to update the
	 *            local label values.
	 */
	public void UpdateLabels(JSONObject updateData) {
		try {

			// Each call creates a fresh task and replaces the one held in ulmre.
			ulmre = new UpdateLabelMappingsTask(this.theContext);

			ulmre.execute(updateData);
		} catch (Exception ex) {
			Logger.log("UpdateLabelMappings:UpdateLabels:Error:" + ex.toString(), 1);
		}

	}

}
