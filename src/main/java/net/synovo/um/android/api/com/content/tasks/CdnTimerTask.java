/*
 * Runs on a Timer schedule; each time it fires, it logs the call and asks the CdnChecker instance
 * for the context given at construction to fetch CDN data.
 */
package net.synovo.um.android.api.com.content.tasks;

import android.content.Context;

import java.util.TimerTask;

import net.synovo.um.android.api.com.content.checker.CdnChecker;
import net.synovo.um.android.api.com.util.Logger;

public class CdnTimerTask extends TimerTask {

    Context theContext;

    public CdnTimerTask(Context context) {
        theContext = context;
    }

    @Override
    public void run() {
        Logger.log("CdnTimerTask:Calling CdnChecker:getCdnData", 4);
        CdnChecker.getInstance(theContext).getCdnData();
    }
}
