/*
 * Moshi holder for the transfer validation reply: whether the transfer is allowed, why it failed,
 * and the user ids and user details returned.
 */
package com.obnezo.payment.bossshare.api.response;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserInfo;

public class ValidateTransfer {

    private boolean allowed;

    @Json(name = "failed_reason")
    private String failedReason;

    @Json(name = "user_ids")
    private List<String> userIds;

    /**
     * Starts as an empty list when the object is built through its no-argument constructor, so a
     * reply without users yields an empty list.
     */
    @Json(name = "users")
    private List<UserInfo> users = new ArrayList<>();

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean allowed) {
        this.allowed = allowed;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public List<UserInfo> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfo> users) {
        this.users = users;
    }

    public String getFailedReason() {
        return failedReason;
    }

    public void setFailedReason(String failedReason) {
        this.failedReason = failedReason;
    }

    /**
     * Lists the known failed reason strings as constants, and getType is the one method an
     * implementer supplies.
     */
    public interface FailedReason {

        String CHILD_ACCOUNT = "child_account";
        String NOT_ALLOWED = "not_allowed";
        String NO_TOP_UP_MADE = "no_top_up_made";

        String getType();
    }
}
