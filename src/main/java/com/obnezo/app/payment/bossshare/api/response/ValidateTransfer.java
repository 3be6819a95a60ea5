/*
 * Moshi-mapped validation reply with an allowed flag, a failure reason, resolved users and raw
 * user ids. ValidateTransferMapper turns a false flag into a BossShareException carrying the
 * failure reason, and replaces null ids with an empty list.
 */
package com.obnezo.app.payment.bossshare.api.response;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserInfo;

@Keep
public class ValidateTransfer {
    /**
     * These constants are compared against reason text; TransferErrorMapper matches NOT_ALLOWED
     * against the status in an HTTP error body.
     */
    @Keep
    public interface FailedReason {
        String NO_TOP_UP_MADE = "no_top_up_made";
        String NOT_ALLOWED = "not_allowed";
        String CHILD_ACCOUNT = "child_account";

        String getType();
    }

    /**
     * Defaults to false, so a reply without an allowed key counts as refused.
     */
    private boolean allowed;

    @Json(name="failed_reason")
    private String failedReason;

    /**
     * Starts as an empty list, but setUsers(null) can still make it null.
     */
    @Json(name="users")
    private List<UserInfo> users = new ArrayList<UserInfo>();

    /**
     * Has no default, so it stays null when the key is absent until ValidateTransferMapper fills
     * it.
     */
    @Json(name="user_ids")
    private List<String> userIds;

    public String getFailedReason() {
        return failedReason;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    public void setUserIds(List<String> userId) {
        this.userIds = userId;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }
}
