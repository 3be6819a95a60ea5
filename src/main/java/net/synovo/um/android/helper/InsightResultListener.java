package net.synovo.um.android.helper;

/**
 * Told how the recipient insight screen (weather and local time of the called number, shown
 * before a call) was left: 0 to go on with the call, -4 cancelled.
 */
public interface InsightResultListener {
    void onResult(int resultCode);
}
