package net.synovo.um.android.api.com.listener;

/**
 * Argument-less notice; GlobalListener declares the same method, so one implementation serves
 * both.
 */
public interface BalanceChangedListener extends MobileApiListener {
    public void BalanceChangedEvent();
}
