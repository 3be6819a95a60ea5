package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.ErrorData;

/**
 * App-wide callbacks: error-type events carry ErrorData, while state, language, feature-level and
 * balance changes carry at most a type.
 */
public interface GlobalListener extends MobileApiListener {
    public void FatalErrorEvent(String type, ErrorData errorData);

    public void ReverifyEvent(String type, ErrorData errorData);

    public void UnLimitedStateEvent(String type);

    public void LimitedStateEvent(String type, ErrorData errorData);

    public void MaintentanceErrorEvent(String type, ErrorData errorData);

    /**
     * Same signature as LanguageChangedListener's method, so a class implementing both answers
     * both with one body.
     */
    public void LanguageChangedEvent(String type);

    public void FeatureLevelChangedEvent(String type);

    public void BalanceChangedEvent();

    public void SimChangedEvent();

    /**
     * Four boxed Boolean flags and a message; being boxed, each flag may be null.
     */
    public void SimHasChangedEvent(Boolean normalSim, Boolean originalSimDifferent, Boolean simNewOrReplaced, Boolean newLoginRequired, String message);
}
