/*
 * Keeps two capped in-memory debug logs, one for the ongoing call and one for the incoming call,
 * and renders both as one text for an issue report. Entries are added only while isActive is set,
 * and each carries a timestamp plus the class and method it came from.
 * convertSecondaryCallPrimaryCall moves the incoming log into the ongoing slot.
 */
package com.obnezo.calling.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import unnamed.AppUtils;

/**
 * Detailed log for call operation to help to debug calling issue faster.
 */
public class DetailedCallLog {

    /**
     * Final and set false by the only constructor, so addDetailedLog returns at once for every
     * instance.
     */
    private final boolean isActive;

    /**
     * use thread safe list just in case there are conflict
     */
    private List<String> ongoingCallDetailedLog = Collections.synchronizedList(new ArrayList<>());

    private List<String> incomingCallDetailedLog = Collections.synchronizedList(new ArrayList<>());


    @Inject
    public DetailedCallLog() {
        isActive = false;
    }

    public void addDetailedLog(boolean isOngoing, @NonNull String className, @NonNull String methodName, @Nullable String subMsg) {
        if (!isActive) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        // Each entry starts with two blank lines and a local timestamp with milliseconds and zone
        // offset, followed by Class.method() and then the optional message on its own line.
        builder.append("\n\n")
                .append(new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US).format(new java.util.Date()))
                .append("\n")
                .append(className)
                .append(".")
                .append(methodName)
                .append("()");
        if (TextUtils.isEmpty(subMsg)) {
            builder.append("\n");
        } else {
            builder.append(":\n").append(subMsg).append("\n");
        }
        // Each log holds at most 100 entries: adding the 101st drops the oldest one at index 0.
        if (isOngoing) {
            ongoingCallDetailedLog.add(builder.toString());
            // keep only the last 100 entries
            if (ongoingCallDetailedLog.size() > 100) {
                ongoingCallDetailedLog.remove(0);
            }
        } else {
            incomingCallDetailedLog.add(builder.toString());
            // keep only the last 100 entries
            if (incomingCallDetailedLog.size() > 100) {
                incomingCallDetailedLog.remove(0);
            }
        }
    }

    public void clearDetailedLog(boolean isOngoing) {
        if (isOngoing) {
            ongoingCallDetailedLog.clear();
        } else {
            incomingCallDetailedLog.clear();
        }
    }

    /**
     * The incoming entries replace the ongoing log, and the incoming log is emptied, so the
     * incoming call's history carries on as the ongoing one.
     */
    public void convertSecondaryCallPrimaryCall() {
        ongoingCallDetailedLog.clear();
        ongoingCallDetailedLog.addAll(incomingCallDetailedLog);
        incomingCallDetailedLog.clear();
    }

    /**
     * get incoming and ongoing call logs for debug
     */
    @NonNull
    public String getCallDetailedLog() {
        // Incoming entries come first, then the ongoing ones, each joined with no separator
        // because every entry already starts with blank lines.
        final StringBuilder builder = new StringBuilder();
        builder.append("Please write issue description under this line:\n\n\n\n")
                .append("===================\n")
                .append("Incoming Call Logs:")
                .append("\n===================\n")
                .append(TextUtils.join("", incomingCallDetailedLog))
                .append("\n\n\n")
                .append("==================\n")
                .append("Ongoing Call Logs:")
                .append("\n==================\n")
                .append(TextUtils.join("", ongoingCallDetailedLog));
        return builder.toString();
    }
}
