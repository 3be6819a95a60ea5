package net.synovo.um.android.api.com.cacheContent.tasks;

import android.content.Context;

import net.synovo.um.android.api.com.listener.TextReadyListener;
import net.synovo.um.android.api.com.tasks.TextDownloadTask;
import net.synovo.um.android.api.com.util.Logger;

/**
 * The cache-aware form of TextDownloadTask used by SimpleTextContent and ComplexTextContent: the
 * same downloads (setup types of TextDownloadTask, with If-Modified-Since against the stored CDN
 * dates), plus the caller's caching flags. labelVal is the label text known when the task starts
 * ("" until a download delivers it through the listener).
 */
public class CachedTextDownloadTask extends TextDownloadTask {

	public String labelVal = "";
	final boolean caching;
	final boolean resetCache;

	public CachedTextDownloadTask(TextReadyListener listener, int setupType, Context context, boolean caching, boolean resetCache) {
		super(listener, setupType, context);
		this.caching = caching;
		this.resetCache = resetCache;
		Logger.log("CachedTextDownloadTask:setupType:" + setupType + ":caching:" + caching + ":resetCache:" + resetCache, 4);
	}
}
