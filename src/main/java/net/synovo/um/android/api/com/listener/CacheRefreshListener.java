package net.synovo.um.android.api.com.listener;

import net.synovo.um.android.api.com.data.CacheRefreshTimes;

/**
 * One callback delivering new CacheRefreshTimes, plus the inherited ErrorEvent.
 */
public interface CacheRefreshListener extends MobileApiListener {
    public void CacheRefreshChangedEvent(CacheRefreshTimes times);
}
