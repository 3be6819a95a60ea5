package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.LoginData;

import org.json.JSONObject;

/**
 * Login callbacks: raw JSONObject responses for events and failures, a message when restricted,
 * LoginData on success, and tsn or stan strings from the login request.
 */
public interface LoginEventListener extends MobileApiListener {
    public void LoginEvent(String type, JSONObject response);

    public void LoginFailed(String type, JSONObject response);

    public void LoginRestricted(String type, String message);

    public void LoginSuccessful(String type, LoginData data);

    public void LoginRequestTsnEvent(String type, String tsn);

    public void LoginRequestStanEvent(String type, String stan);
}
