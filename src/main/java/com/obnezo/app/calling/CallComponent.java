/*
 * Lists the injection methods of the calling component, one per target: the call and call feedback
 * activities plus a set of fragments. Both activities obtain the component in injectComponent by
 * casting the builder from appComponent.callingComponent() to CallComponentBuilder, setting its
 * CallModule and building it, then call their matching method in onCreate before using any @Inject
 * field.
 */
package com.obnezo.app.calling;

import unnamed.AppComponentType;
import unnamed.MoneyAppInterstitialFragment;
import unnamed.CreditCardInputFragment;
import unnamed.FundsFragmentTags;
import unnamed.ImtuLandingFragment;
import unnamed.ImtuReceiptFragment;
import unnamed.ImtuStartFragment;
import unnamed.InputNumberFragment;
import unnamed.MessagingFlutterFragment;
import unnamed.PromoFragmentFactory;
import unnamed.PromoListFragment;
import unnamed.SendFlutterFragment;
import unnamed.SendLandingFragment;
import unnamed.TermsAndConditionsFragment;

/**
 * Component that injects the calling screens.
 */
public interface CallComponent extends AppComponentType {

    /**
     * CallActivity calls this in onCreate before getScreenName reads viewModel.
     */
    void injectCallActivity(CallActivity activity);
    void injectImtuReceiptFragment(ImtuReceiptFragment fragment);
    void injectImtuStartFragment(ImtuStartFragment fragment);
    void injectImtuLandingFragment(ImtuLandingFragment fragment);
    void injectCreditCardInputFragment(CreditCardInputFragment fragment);
    /**
     * CallFeedbackActivity calls this in onCreate before handleIntent uses its injected fields.
     */
    void injectCallFeedbackActivity(CallFeedbackActivity activity);
    void injectFundsFragmentTags(FundsFragmentTags fragment);
    void injectCallingFragment(MoneyAppInterstitialFragment fragment);
    void injectSendLandingFragment(SendLandingFragment fragment);
    void injectSendFlutterFragment(SendFlutterFragment fragment);
    void injectInputNumberFragment(InputNumberFragment fragment);
    void injectPromoFragmentFactory(PromoFragmentFactory fragment);
    void injectPromoListFragment(PromoListFragment fragment);
    void injectTermsAndConditionsFragment(TermsAndConditionsFragment fragment);
    void injectMessagingFlutterFragment(MessagingFlutterFragment fragment);

    /**
     * Declares nothing itself; callers cast it to CallComponentBuilder to set callModule and
     * build.
     */
    interface Builder {
    }
}
