/*
 * Declares the injection entry points for the home area: one inject overload per screen, helper or
 * activity that takes its dependencies from the home graph, HomeActivity included. A caller gets
 * the component from its host and calls the overload that matches the target's static type. The
 * static of helper picks which component instance serves a page, because settings pages may be
 * hosted by HomeActivity or by ContactUsActivity, which has its own component chain.
 */
package com.obnezo.app.home;

import android.app.Activity;

import com.obnezo.app.home.sim_change.ContactUsActivity;

import unnamed.AccountSettingsFragment;
import unnamed.AddCreditCardFragment;
import unnamed.AppComponentType;
import unnamed.AutoRechargeFragment;
import unnamed.AutoRechargeSuccessFragment;
import unnamed.BaseFragment2;
import unnamed.BlockedUsersFragment;
import unnamed.UserDetailsFragment;
import unnamed.BossCardInputFragment;
import unnamed.BossShareAmountFragment;
import unnamed.CallHistoryFragment;
import unnamed.CallReminderDetailsFragment;
import unnamed.CallingPlanAddNumberFragment;
import unnamed.CallingPlanConfirmFragment;
import unnamed.CallingPlanListFragment;
import unnamed.PlanDetailFragment;
import unnamed.ChatInvitationFragment;
import unnamed.ChatListFragment;
import unnamed.ContactDetailFragment;
import unnamed.ContactsListFragment;
import unnamed.ContactsFragment;
import unnamed.CreateChatFragment;
import unnamed.CreateGroupInfoFragment;
import unnamed.CreditCardInputFragment;
import unnamed.DialpadFragment;
import unnamed.ExperimentalFeaturesFragment;
import unnamed.FlutterHostFragment;
import unnamed.FundsFragmentTags;
import unnamed.FundsHomeFragment;
import unnamed.FundingFragment;
import unnamed.FundsOptionsFragment;
import unnamed.FundsShareFragment;
import unnamed.FundsTopUpFragment;
import unnamed.HomeMenuFragment;
import unnamed.HubFragment;
import unnamed.ImageCropFragment;
import unnamed.ImtuLandingFragment;
import unnamed.ImtuReceiptFragment;
import unnamed.ImtuStartFragment;
import unnamed.InputNumberFragment;
import unnamed.InviteSelectionFragment;
import unnamed.InviteStartFragment;
import unnamed.LocationPickerFragment;
import unnamed.MainCallFragment;
import unnamed.MessagingFlutterFragment;
import unnamed.MoneyAppInterstitialFragment;
import unnamed.NotificationsFragment;
import unnamed.PoppersFragment;
import unnamed.PoppersManager;
import unnamed.PrivacyFragment;
import unnamed.ProfileFragment;
import unnamed.PromoFragmentFactory;
import unnamed.PromoListFragment;
import unnamed.PurchaseCallingPlanFragment;
import unnamed.RateDetailFragment;
import unnamed.SendFlutterFragment;
import unnamed.SendLandingFragment;
import unnamed.SettingsHomeFragment;
import unnamed.SettingsRatesFragment;
import unnamed.SupportHomeFragment;
import unnamed.TermsAndConditionsFragment;
import unnamed.TopUpFragment;
import unnamed.TopUpSuccessFragment;

public interface HomeComponent extends AppComponentType
{
    /**
     * Empty marker type: it declares no methods, so any building is done through other types.
     */
    interface HomeComponentBuilder {}

    /**
     * Each overload takes one concrete target type. A call with a type that is neither listed nor
     * a subtype of a listed type does not compile.
     */
    void inject( FundsFragmentTags targetFragment );
    void inject( SettingsRatesFragment targetFragment );
    void inject( HomeMenuFragment targetFragment );
    void inject( ChatInvitationFragment targetFragment );
    void inject( ProfileFragment targetFragment );
    void inject( MainCallFragment targetFragment );
    void inject( PoppersFragment targetFragment );
    void inject( ImtuStartFragment targetFragment );
    void inject( SettingsHomeFragment targetFragment );
    void inject( CreateGroupInfoFragment targetFragment );
    void inject( AutoRechargeFragment targetFragment );
    void inject( MessagingFlutterFragment targetFragment );
    void inject( SupportHomeFragment targetFragment );
    void inject( InviteStartFragment targetFragment );
    void inject( InputNumberFragment targetFragment );
    /**
     * Java picks the overload from the static type, so a HubFragment held in a variable typed
     * BaseFragment2 goes through this overload, not the HubFragment one.
     */
    void inject( BaseFragment2 targetFragment );
    void inject( ImtuReceiptFragment targetFragment );
    /**
     * Not every target is a fragment: the popper manager, the promo factory and HomeActivity are
     * injected through this same component.
     */
    void inject( PoppersManager targetPopperManager );
    void inject( DialpadFragment targetFragment );
    void inject( PromoFragmentFactory targetFragment );
    void inject( BossShareAmountFragment targetFragment );
    void inject( CallingPlanConfirmFragment targetFragment );
    void inject( CreditCardInputFragment targetFragment );
    void inject( PlanDetailFragment targetFragment );
    void inject( TopUpFragment targetFragment );
    void inject( CreateChatFragment targetFragment );
    void inject( InviteSelectionFragment targetFragment );
    void inject( CallReminderDetailsFragment targetFragment );
    void inject( ImageCropFragment targetFragment );
    void inject( HomeActivity targetActivity );
    void inject( ContactDetailFragment targetFragment );
    void inject( ContactsFragment targetFragment );
    void inject( ContactsListFragment targetFragment );
    void inject( TopUpSuccessFragment targetFragment );
    void inject( BossCardInputFragment targetFragment );
    void inject( FundsOptionsFragment targetFragment );
    void inject( FundsTopUpFragment targetFragment );
    void inject( MoneyAppInterstitialFragment targetFragment );
    void inject( AutoRechargeSuccessFragment targetFragment );
    void inject( HubFragment targetFragment );
    void inject( FundsHomeFragment targetFragment );
    void inject( ExperimentalFeaturesFragment targetFragment );
    void inject( ImtuLandingFragment targetFragment );
    void inject( RateDetailFragment targetFragment );
    void inject( SendFlutterFragment targetFragment );
    void inject( PrivacyFragment targetFragment );
    void inject( PromoListFragment targetFragment );
    void inject( NotificationsFragment targetFragment );
    void inject( FlutterHostFragment targetFragment );
    void inject( BlockedUsersFragment targetFragment );
    void inject( UserDetailsFragment targetFragment );
    void inject( ChatListFragment targetFragment );
    void inject( CallingPlanAddNumberFragment targetFragment );
    void inject( TermsAndConditionsFragment targetFragment );
    void inject( LocationPickerFragment targetFragment );
    void inject( SendLandingFragment targetFragment );
    void inject( CallHistoryFragment targetFragment );
    void inject( PurchaseCallingPlanFragment targetFragment );
    void inject( AccountSettingsFragment targetFragment );
    void inject( FundingFragment targetFragment );
    void inject( AddCreditCardFragment targetFragment );
    void inject( CallingPlanListFragment targetFragment );
    void inject( FundsShareFragment targetFragment );

    /** The component that injects a settings page in its host: the home's, or the one the contact-us screen builds. */
    static HomeComponent of(Activity host) {
        // ContactUsActivity keeps its own component, so pages it hosts get the pages component
        // that component exposes rather than a home one.
        if (host instanceof ContactUsActivity) {
            return ((unnamed.SimChangeComponent) ((ContactUsActivity) host).getComponent()).getPagesComponent();
        }
        // Any other host is cast to HomeActivity; a different activity type throws
        // ClassCastException, and a null host passes the cast but fails with NullPointerException
        // on getComponent.
        return ((HomeActivity) host).getComponent();
    }
}
