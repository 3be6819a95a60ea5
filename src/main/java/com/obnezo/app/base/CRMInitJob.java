/*
 * Runs a persisted background job that refreshes the CRM state for the current session.
 * scheduleCRMJob stores two flags as ints in the job extras, and onStartJob reads them back. For a
 * logged-in session, onStartJob combines five data sources and links the CRM account, then marks
 * legacy activation. It then pushes user attributes to the CRM client and can log verification
 * events. Without a session it only flushes the tracker. The disposable field is shared between
 * the subscription and onStopJob/finishJob, so a stopped or finished job cancels its pipeline.
 */
package com.obnezo.app.base;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.obnezo.app.App;
import com.obnezo.app.base.di.SessionManager;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.sdk.data.CRMAccount;
import com.obnezo.sdk.data.CRMUserData;
import com.obnezo.sdk.data.User;

import java.util.concurrent.Callable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import javax.inject.Inject;

import unnamed.AppComponent;
import unnamed.AppSchedulers;
import unnamed.AppTracker;
import unnamed.AppVersion;
import unnamed.CarrierInfo;
import unnamed.CompletableListener;
import unnamed.CrmDataSource;
import unnamed.CrmEventTracker;
import unnamed.CrmProfile;
import unnamed.SingleListener;

public class CRMInitJob extends JobService
{
	/**
	 * Keys for the job extras; both are read back with a default of 0, so a missing key means
	 * false.
	 */
	private static final String EXTRA_FORCE_ATTRIBUTES = "EXTRA_FORCE_ATTRIBUTES";
	private static final String EXTRA_LOGIN_EVENTS = "EXTRA_LOGIN_EVENTS";

	/**
	 * Returns false only when no JobScheduler service exists; otherwise schedules under the fixed
	 * id 4002. Scheduling again with that id replaces a pending job. The flags become ints, e.g.
	 * forceAttributes=true, loginEvents=false stores 1 and 0.
	 */
	public static boolean scheduleCRMJob(Context context, boolean forceAttributes, boolean loginEvents)
	{
		new StringBuilder("dispatchCRMJob(), forceAttributes=").append(forceAttributes).append(", loginEvents=").append(loginEvents);

		JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
		if (jobScheduler == null)
		{
			return false;
		}
		PersistableBundle extras = new PersistableBundle();
		extras.putInt(EXTRA_FORCE_ATTRIBUTES, forceAttributes ? 1 : 0);
		extras.putInt(EXTRA_LOGIN_EVENTS, loginEvents ? 1 : 0);
		jobScheduler.schedule(new JobInfo.Builder(4002,
				new ComponentName(context, CRMInitJob.class))
				.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
				.setExtras(extras)
				.setOverrideDeadline(0) // this job must be executed instantly
				.setPersisted(true) // will persist across reboots
				.build());
		return true;
	}

	/**
	 * Set only in the logged-in pipeline's onSubscribe; the logged-out flush never stores its
	 * disposable.
	 */
	Disposable disposable;
	/**
	 * These three fields are null until onStartJob injects them, so every other method relies on
	 * that injection having happened.
	 */
	@Inject public SessionManager sessionManager;
	@Inject public CrmDataSource crmDataSource;
	@Inject public AppTracker tracker;

	/**
	 * Returns false after finishJob when injection is impossible or extras are missing. Otherwise
	 * it returns true, and a listener later calls jobFinished.
	 */
	@Override
	public boolean onStartJob(final JobParameters params)
	{
		getApplication();
		AppComponent appComponent = App.getAppComponent();
		if (appComponent != null)
		{
			appComponent.inject(this);
		}
		else
		{
			finishJob(params);
			return false;
		}

		PersistableBundle extras = params.getExtras();
		if (extras == null)
		{
			finishJob(params);
			return false;
		}

		// Any nonzero stored value reads as true.
		boolean forceAttributes = extras.getInt(EXTRA_FORCE_ATTRIBUTES, 0) != 0;
		final boolean loginEvents = extras.getInt(EXTRA_LOGIN_EVENTS, 0) != 0;

		Single<CRMAccount> crmAccountObservable;
		Single<CRMUserData> crmProfileObservable;
		Single<CrmProfile> crmUserDataObservable;

		// The session is dereferenced repeatedly below and again inside the callbacks, so both
		// checks are needed before building the pipeline.
		if (sessionManager.isLoggedIn() && sessionManager.getSession() != null)
		{
			// Passing forceAttributes lets a forced run get permission where a normal run might
			// not.
			boolean allowed = sessionManager.getSession().getCrmEventTracker().isUpdateAllowed(forceAttributes);

			Single userCustomDataObservable = sessionManager.getSession().getCrmRepository().getCustomData(false);
			Single userPLRDataObservable = crmDataSource.getPlrData();

			// When updates are not allowed, the account, user data and profile are locally built
			// objects and no repository call is made for them. Custom data and PLR data are
			// fetched either way.
			if (allowed)
			{
				crmAccountObservable = sessionManager.getSession().getCrmRepository().getAccount();
				crmProfileObservable = sessionManager.getSession().getCrmRepository().getUserData();
				crmUserDataObservable = sessionManager.getSession().getProfileRepository().getProfile();
			}
			else
			{
				crmAccountObservable = Single.just(new CRMAccount(true));
				crmProfileObservable = Single.just(new CRMUserData());
				crmUserDataObservable = Single.just(new CrmProfile());
			}

			// zip waits for all five singles, and a failure in any one errors the whole chain. The
			// account is linked before legacy activation runs, and onSuccess gets the data emitted
			// by the last step.
			Single.zip(userCustomDataObservable, userPLRDataObservable, crmAccountObservable, crmProfileObservable, crmUserDataObservable,
					SessionManager.CrmInitData::new)
					.flatMap(new Function<SessionManager.CrmInitData, SingleSource<SessionManager.CrmInitData>>()
					{
						@Override public SingleSource<SessionManager.CrmInitData> apply(SessionManager.CrmInitData initData) throws Exception
						{
							return syncCrmAccount(initData);
						}
					})
					.flatMap(new Function<SessionManager.CrmInitData, SingleSource<SessionManager.CrmInitData>>()
					{
						@Override public SingleSource<SessionManager.CrmInitData> apply(SessionManager.CrmInitData initData) throws Exception
						{
							return activateLegacyAccount(initData);
						}
					})
					.b(AppSchedulers.background())
					.a(AppSchedulers.background())
					.a(new SingleListener<SessionManager.CrmInitData>()
					{
						@Override public void onSubscribe(Disposable d)
						{
							disposable = d;
						}

						@Override public void onSuccess(SessionManager.CrmInitData initData)
						{
							// Attributes are sent only when the CRM account is not empty.
							if (!initData.crmAccount.isEmpty())
							{
								CrmEventTracker crmEventTracker = sessionManager.getSession().getCrmEventTracker();
								User user = initData.user;
								CRMAccount crmAccount = initData.crmAccount;
								if (!crmAccount.isEmpty())
								{
									String msisdn = crmAccount.getMsisdn();
									crmEventTracker.crmClient.setAttribute("account_level", crmAccount.getAccountLevel());
									crmEventTracker.crmClient.setAttribute("control_number", crmAccount.getControlNumber());
									crmEventTracker.crmClient.setAttribute("class_id", crmAccount.getClassId());
									crmEventTracker.crmClient.setAttribute("mobile_number", msisdn);
									crmEventTracker.crmClient.setAttribute("mvp_plan", Boolean.valueOf(crmAccount.isHasMVPPlan()));
									crmEventTracker.crmClient.setAttribute("messaging_profileId", user.id);
									crmEventTracker.crmClient.setAttribute("$FirstName", user.firstName);
									crmEventTracker.crmClient.setAttribute("$LastName", user.lastName);
									crmEventTracker.crmClient.setAttribute("$Mobile", user.mobileNumber);
									crmEventTracker.crmClient.setAttribute("profile_pic", Boolean.valueOf(user.avatarUri != null));
									// Carrier, network code and country code lookups that come
									// back empty are skipped rather than sent.
									String carrierName = CarrierInfo.getCarrierName(crmEventTracker.context, user.mobileNumber);
									if (!TextUtils.isEmpty(carrierName))
									{
										crmEventTracker.crmClient.setAttribute("mobile_carrier", carrierName);
									}
									String networkCode = CarrierInfo.getNetworkCode(crmEventTracker.context, user.mobileNumber);
									if (!TextUtils.isEmpty(networkCode))
									{
										crmEventTracker.crmClient.setAttribute("mobile_network_code", networkCode);
									}
									String countryCode = CarrierInfo.getCountryCode(crmEventTracker.context, user.mobileNumber);
									if (!TextUtils.isEmpty(countryCode))
									{
										crmEventTracker.crmClient.setAttribute("mobile_country_code", countryCode);
									}
									crmEventTracker.crmClient.setAttribute("mobile_os_version", Build.VERSION.RELEASE);
									String versionName = AppVersion.getVersionName(crmEventTracker.context);
									if (!TextUtils.isEmpty(versionName))
									{
										crmEventTracker.crmClient.setAttribute("user_app_version", versionName);
									}
									int versionCode = AppVersion.getVersionCode(crmEventTracker.context);
									// A version code of -1 is treated as unavailable and not sent.
									if (versionCode != -1)
									{
										crmEventTracker.crmClient.setAttribute("user_build_number", Integer.valueOf(versionCode));
									}
									// opt_in_newsfeed is the inverse of the stored unsubscribe
									// flag. A missing key defaults to FALSE, so opt_in_newsfeed
									// becomes true.
									boolean pushUnsubscribed = initData.crmUserData.getWithDefault("braze_push_unsubscribed", Boolean.FALSE).booleanValue();
									crmEventTracker.crmClient.setAttribute("opt_in_newsfeed", Boolean.valueOf(!pushUnsubscribed));
									// SMS and email opt-in are sent only when an opt-in status
									// exists.
									if (initData.getOptInStatus() != null)
									{
										crmEventTracker.crmClient.setAttribute("opt_in_sms", Boolean.valueOf(initData.getOptInStatus().isSmsStatus()));
										crmEventTracker.crmClient.setAttribute("opt_in_email", Boolean.valueOf(initData.getOptInStatus().isEmailStatus()));
									}
									// Records crm_version in the default shared preferences after
									// the attribute push.
									PreferenceManager.getDefaultSharedPreferences(crmEventTracker.context).edit().putInt("crm_version", 5160).apply();
								}
							}

							// Each of the three known user types maps to its own track name, and
							// other types track nothing there. The verification event, date
							// attribute and versioned event are logged for every type.
							if (loginEvents)
							{
								new StringBuilder("CRM Account user type: ").append(initData.getUserType());
								switch (initData.getUserType())
								{
									case NEW:
										tracker.track("Verification/Success New", Tracker.TrackingType.OTHER);
										break;
									case EXISTING_FIRST:
										tracker.track("Verification/Success Existing First", Tracker.TrackingType.OTHER);
										break;
									case EXISTING_RE_VERIFY:
										tracker.track("Verification/Success Existing Reverify", Tracker.TrackingType.OTHER);
										break;
									default:
										break;
								}
								tracker.logEvent("verification");
								tracker.setDateAttribute("verification_date");
								tracker.logEvent("verification_4.3.5160");
							}

							// Success ends the job without asking for a reschedule.
							finishJob(params);
						}

						@Override public void onError(Throwable e)
						{
							// A failure disposes the subscription and finishes the job with a
							// reschedule request, so the system retries it later.
							disposeSubscription();
							jobFinished(params, true);
						}
					});
		}
		else
		{
			// The logged-out path only flushes the tracker and uses the same finish and retry
			// handling.
			tracker.flush()
					.b(AppSchedulers.background())
					.a(AppSchedulers.background())
					.a(new CompletableListener()
					{
						@Override public void onSubscribe(Disposable d)
						{

						}

						@Override public void onComplete()
						{
							finishJob(params);
						}

						@Override public void onError(Throwable e)
						{
							disposeSubscription();
							jobFinished(params, true);
						}
					});
		}

		// Returning true obliges a later jobFinished call, which each listener above makes.
		return true; // still running
	}

	/**
	 * Called when the system stops the job early; cancelling the pipeline keeps its callbacks from
	 * running, and returning true asks for a reschedule.
	 */
	@Override
	public boolean onStopJob(JobParameters params)
	{
		disposeSubscription();
		return true; // reschedule
	}

	/**
	 * Normal completion: dispose first, then report finished with no reschedule.
	 */
	private void finishJob(final JobParameters params)
	{
		disposeSubscription();
		jobFinished(params, false);
	}

	/**
	 * With a non-empty account, linkAccount runs with the msisdn, account id, control number and
	 * user id, and the same initData is emitted when it completes. An empty account passes
	 * initData through unchanged. A linkAccount error fails the whole chain.
	 */
	private SingleSource<SessionManager.CrmInitData> syncCrmAccount(final SessionManager.CrmInitData initData) throws Exception
	{
		if (!initData.crmAccount.isEmpty())
		{
			CrmEventTracker crmEventTracker = sessionManager.getSession().getCrmEventTracker();
			CRMAccount crmAccount = initData.crmAccount;
			return (crmAccount.isEmpty()
					? Completable.error(new NullPointerException("crmAccount==null"))
					: crmEventTracker.crmClient.linkAccount(crmAccount.getMsisdn(), crmAccount.getAccountId(),
							crmAccount.getControlNumber(), initData.user.id))
					.toSingleDefault(initData);
		}
		return Single.just(initData);
	}

	/**
	 * Activation is needed only when an unforced update is allowed and the boss4x_activation entry
	 * is missing or is not a stored Boolean true. For example, a stored String "true" still counts
	 * as not activated.
	 */
	private SingleSource<SessionManager.CrmInitData> activateLegacyAccount(final SessionManager.CrmInitData initData) throws Exception
	{
		CRMUserData crmUserData = initData.crmUserData;
		CrmEventTracker crmEventTracker = sessionManager.getSession().getCrmEventTracker();
		boolean needsTracking = false;
		if (crmEventTracker.isUpdateAllowed(false))
		{
			if (crmUserData.getData().containsKey("boss4x_activation"))
			{
				Object activation = crmUserData.getData().get("boss4x_activation");
				// anything but a stored true counts as not yet activated
				if (!(activation instanceof Boolean) || !(Boolean) activation)
				{
					needsTracking = true;
				}
			}
			else
			{
				needsTracking = true;
			}
		}

		if (needsTracking)
		{
			// The flag is set on the same CRMUserData object held by initData before saving, so
			// later steps see it set.
			crmUserData.addToData("boss4x_activation", true);
			return sessionManager.getSession().getCrmRepository().saveUserData(crmUserData)
					.b(AppSchedulers.background())
					.b(new Action()
					{
						@Override public void run() throws Exception
						{
							// The activation event is tracked only after saveUserData completes; a
							// failed save skips it and errors the chain.
							trackActivation();
						}
					})
					.toSingle(new Callable<SessionManager.CrmInitData>()
					{
						@Override public SessionManager.CrmInitData call() throws Exception
						{
							return initData;
						}
					});
		}
		return Single.just(initData);
	}

	/**
	 * Sends the one-off legacy activation event through the injected tracker.
	 */
	private void trackActivation() throws Exception
	{
		tracker.track("4.x Activation", Tracker.TrackingType.OTHER);
	}

	/**
	 * Safe to call more than once: clearing the reference makes later calls do nothing until
	 * onSubscribe stores a new disposable.
	 */
	final void disposeSubscription()
	{
		if (disposable != null)
		{
			disposable.dispose();
			disposable = null;
		}
	}

}
