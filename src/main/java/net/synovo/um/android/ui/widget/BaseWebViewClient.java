/*
 * A web view client that takes some link navigations out of the WebView and hands them to other
 * apps through intents. The string overload sends URLs ending in .pdf to an ACTION_VIEW intent,
 * tel: URLs to the dialer and mailto: URLs to a mail chooser. In those cases it returns true so
 * the WebView does not load them. The request overload checks only for PDFs, and everything else
 * falls back to the WebViewClient default. Each intent helper stops early on a null context or an
 * empty URL and passes a message describing the outcome to a_2.c.
 */
package net.synovo.um.android.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import bo.app.a_2;

import net.synovo.um.android.util.KeyboardHelper;

public class BaseWebViewClient extends WebViewClient
{
	/**
	 * Starts every outgoing intent. If it is an Activity that is finishing, the PDF intent is
	 * skipped.
	 */
	private Context context;

	public BaseWebViewClient(Context context)
	{
		this.context = context;
	}

	/**
	 * Called on API 24 and later with a request object. A failure while reading its URL is caught
	 * and leaves url null, which is not a PDF and so falls through to the default.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public boolean shouldOverrideUrlLoading(
			WebView view,
			WebResourceRequest req)
	{
		StringBuilder logs;
		logs = new StringBuilder();
		logs.append("BaseWebViewClient - shouldOverrideUrlLoading (resRequest)");

		String url;
		url = null;

		try
		{
			Uri uri;
			uri = null;

			if(req != null)
				uri = req.getUrl();

			if(uri != null)
				url = uri.toString();
		}
		catch (Throwable e)
		{
			logs.append(" - getURL exception");
			a_2.c(logs.toString(), 5);
			a_2.a(e);
		}

		logs.append(" - url:");
		logs.append(url);

		if(isPdfFile(url))
		{
			openPdfInBrowser(url);
			logs.append(" - true");
			a_2.c(logs.toString(), 5);

			return true;
		}
		else
		{
			logs.append(" - false");
			a_2.c(logs.toString(), 5);
		}

		return super.shouldOverrideUrlLoading(view, req);
	}

	@Override
	public boolean shouldOverrideUrlLoading(
			WebView view,
			String url)
	{
		StringBuilder logs;

		logs = new StringBuilder();
		logs.append("BaseWebViewClient - shouldOverrideUrlLoading (str)");
		logs.append(" - url:");
		logs.append(url);

		// PDF links are checked first, so a tel: or mailto: URL ending in .pdf goes to the viewer
		// intent.
		if(isPdfFile(url))
		{
			openPdfInBrowser(url);
			logs.append(" - true");
			a_2.c(logs.toString(), 5);
			return true;
		}
		else
		{
			boolean isTelephoneIntent;
			isTelephoneIntent = false;

			StringBuilder telLogs;
			telLogs = new StringBuilder();
			telLogs.append("BaseWebViewClient - isTelephoneIntent");
			telLogs.append(" - url:");
			telLogs.append(url);

			// The prefix check is case-sensitive: "tel:555" matches, "TEL:555" does not, and a URL
			// shorter than four characters cannot match.
			if(TextUtils.isEmpty(url))
			{
				telLogs.append(" - url is empty");
				a_2.c(telLogs.toString(), 5);
			}
			else if(url.length() < 4)
			{
				telLogs.append(" - length is less than 4");
				a_2.c(telLogs.toString(), 5);
			}
			else
			{
				String prefix;
				prefix = url.substring(0, 4);
				telLogs.append(" - prefix:");
				telLogs.append(prefix);

				if(TextUtils.isEmpty(prefix))
				{
					telLogs.append(" - prefix empty");
					a_2.c(telLogs.toString(), 5);
				}
				else
				{
					isTelephoneIntent = prefix.equals("tel:");
				}
			}

			if(isTelephoneIntent)
			{
				startCallIntent(url);
				logs.append(" - true");
				a_2.c(logs.toString(), 5);
				return true;
			}

			boolean isEmailIntent;
			isEmailIntent = false;

			StringBuilder emailLogs;
			emailLogs = new StringBuilder();
			emailLogs.append("BaseWebViewClient - isEmailIntent");
			emailLogs.append(" - url:");
			emailLogs.append(url);

			if(TextUtils.isEmpty(url))
			{
				emailLogs.append(" - url is empty");
				a_2.c(emailLogs.toString(), 5);
			}
			else if(url.length() < 7)
			{
				emailLogs.append(" - length is less than 7");
				a_2.c(emailLogs.toString(), 5);
			}
			else
			{
				String prefix;
				prefix = url.substring(0, 7);
				emailLogs.append(" - prefix:");
				emailLogs.append(prefix);

				if(TextUtils.isEmpty(prefix))
				{
					emailLogs.append(" - prefix empty");
					a_2.c(emailLogs.toString(), 5);
				}
				else
				{
					isEmailIntent = prefix.equals("mailto:");
				}
			}

			if(isEmailIntent)
			{
				startEmailIntent(url);
				logs.append(" - true");
				a_2.c(logs.toString(), 5);
				return true;
			}
			else
			{
				logs.append(" - false");
				a_2.c(logs.toString(), 5);
			}
		}

		return super.shouldOverrideUrlLoading(view, url);
	}

	/**
	 * Matches only a URL longer than four characters whose last four are exactly ".pdf". For
	 * example, "doc.pdf" is true, while ".pdf" alone, "doc.PDF" and "doc.pdf?x=1" are false.
	 */
	private static boolean isPdfFile(String url)
	{
		StringBuilder logs;

		logs = new StringBuilder();
		logs.append("BaseWebViewClient - isPDFFile");
		logs.append(" - url:");
		logs.append(url);

		if(!TextUtils.isEmpty(url)
				&& url.length() > 4)
		{
			String lastFour;

			lastFour = url.substring(url.length() - 4);

			if(!TextUtils.isEmpty(lastFour)
					&& lastFour.equals(".pdf"))
			{
				logs.append(" - true");
				a_2.c(logs.toString(), 5);

				return true;
			}
		}

		logs.append(" - false");
		a_2.c(logs.toString(), 5);
		return false;
	}

	/**
	 * Synchronized on this client, like the other intent helpers. Only ActivityNotFoundException
	 * is caught, so other failures from startActivity propagate.
	 */
	private synchronized void openPdfInBrowser(String url)
	{
		StringBuilder logs;

		logs = new StringBuilder();
		logs.append("BaseWebViewClient - openPDFinWeb");
		logs.append(" - url:");
		logs.append(url);

		if(context == null || TextUtils.isEmpty(url))
		{
			if(context == null)
				logs.append(" - context is null");

			logs.append(" - invalid parameters");
			a_2.c(logs.toString(), 5);
			return;
		}

		Activity activity;
		activity = null;

		if (context instanceof Activity)
			activity = (Activity)context;

		if(activity != null && activity.isFinishing())
		{
			logs.append(" - isFinishing");
			a_2.c(logs.toString(), 5);
			return;
		}

		Intent intent;
		intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));

		try
		{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException exception)
		{
			logs.append(" - ActivityNotFoundException");
			a_2.c(logs.toString(), 5);
		}
	}

	private synchronized void startCallIntent(String url)
	{
		StringBuilder tlrncMsg;
		tlrncMsg = new StringBuilder();
		tlrncMsg.append("BaseWebViewClient - startCallIntent");

		if(context == null || TextUtils.isEmpty(url))
		{
			if(context == null)
				tlrncMsg.append(" - context is null");

			tlrncMsg.append(" invalid parameters");
			a_2.c(tlrncMsg.toString(), 5);
			return;
		}

		// When a_2.Y returns false, the subclass hook receives the URL and no dial intent is
		// started.
		if(!a_2.Y(context))
		{
			tlrncMsg.append(" - permission not granted");
			a_2.c(tlrncMsg.toString(), 5);

			onPermissionDenied(url);
			return;
		}

		TelephonyManager tm;
		tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

		// A missing telephony service ends the attempt before any intent is built.
		if(tm == null)
		{
			tlrncMsg.append(" - telephonyManager is null");
			a_2.c(tlrncMsg.toString(), 5);
			return;
		}

		Uri uri;
		uri = null;

		try
		{
			uri = Uri.parse(url);
		}
		catch(Throwable e)
		{
			tlrncMsg.append(" - url parse error");
			a_2.c(tlrncMsg.toString(), 5);
			a_2.a(e);
		}

		if(uri == null)
		{
			tlrncMsg.append(" - uri is null");
			a_2.c(tlrncMsg.toString(), 5);

			return;
		}

		Intent callIntent;
		callIntent = null;

		try
		{
			// ACTION_DIAL opens the dialer with the number filled in. A non-empty package name
			// from KeyboardHelper pins the intent to that app.
			callIntent = new Intent(Intent.ACTION_DIAL, uri);

			String packName;
			packName = KeyboardHelper.getPreferredPackage(context, callIntent);

			if(!TextUtils.isEmpty(packName))
				callIntent.setPackage(packName);
		}
		catch (Exception e)
		{
			a_2.a(e);
		}

		// This is null only when the Intent constructor itself threw. A failure in the package
		// lookup leaves the unpinned intent in place.
		if(callIntent == null)
		{
			tlrncMsg.append(" - callIntent is null");
			a_2.c(tlrncMsg.toString(), 5);
			return;
		}

		// setFlags replaces any flags already on the intent rather than adding to them.
		callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		try
		{
			context.startActivity(callIntent);
		}
		catch (ActivityNotFoundException exception)
		{
			tlrncMsg.append(" - ActivityNotFoundException");
			a_2.c(tlrncMsg.toString(), 5);
		}
	}

	private synchronized void startEmailIntent(String url)
	{
		StringBuilder tlrncMsg;
		tlrncMsg = new StringBuilder();
		tlrncMsg.append("BaseWebViewClient - startEmailIntent");

		if(context == null || TextUtils.isEmpty(url))
		{
			if(context == null)
				tlrncMsg.append(" - context is null");

			tlrncMsg.append(" invalid parameters");
			a_2.c(tlrncMsg.toString(), 5);
			return;
		}

		Uri uri;
		uri = null;

		try
		{
			uri = Uri.parse(url);
		}
		catch(Throwable e)
		{
			tlrncMsg.append(" - url parse error");
			a_2.c(tlrncMsg.toString(), 5);
			a_2.a(e);
		}

		if(uri == null)
		{
			tlrncMsg.append(" - uri is null");
			a_2.c(tlrncMsg.toString(), 5);

			return;
		}

		Intent emailIntent;
		emailIntent = null;

		try
		{
			// ACTION_SENDTO with the mailto: URI, so the receiving app gets the address from the
			// data.
			emailIntent = new Intent(Intent.ACTION_SENDTO, uri);
		}
		catch (Exception exception)
		{
			tlrncMsg.append(" - new intent exception");
			a_2.c(tlrncMsg.toString(), 5);
			a_2.a(exception);
		}

		if(emailIntent == null)
		{
			tlrncMsg.append(" - emailIntent is null");
			a_2.c(tlrncMsg.toString(), 5);
			return;
		}

		emailIntent.putExtra("exit_on_sent", true);

		try
		{
			// The chooser has an empty title. A missing mail handler is logged rather than thrown.
			context.startActivity(Intent.createChooser(emailIntent, ""));
		}
		catch (ActivityNotFoundException exception)
		{
			tlrncMsg.append(" - ActivityNotFoundException");
			a_2.c(tlrncMsg.toString(), 5);
		}
	}

	// Called when the call permission is missing; subclasses may handle it.
	protected void onPermissionDenied(String url)
	{}
}
