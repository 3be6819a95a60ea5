/*
 * Declares the injection entry points of the chat-scoped component that ChatActivity builds in
 * injectComponent. It has one method per activity, fragment or helper that takes members from this
 * component, and each caller passes itself, as onCreate does with injectChatActivity. The
 * component also carries the contracts of AppComponentType and AdComponent.
 */
package com.obnezo.app.chat;

import com.obnezo.app.chat.details.ChatDetailsFragment;

import unnamed.AdComponent;
import unnamed.AppComponentType;
import unnamed.CallReminderDetailsFragment;
import unnamed.ChatContentFragment;
import unnamed.ChatFragment;
import unnamed.ChatFullscreenFragment;
import unnamed.ContactDetailFragment;
import unnamed.CreditCardInputFragment;
import unnamed.FundsFragmentTags;
import unnamed.ImtuLandingFragment;
import unnamed.ImtuReceiptFragment;
import unnamed.ImtuStartFragment;
import unnamed.InputNumberFragment;
import unnamed.MessagingFlutterFragment;
import unnamed.MoneyAppInterstitialFragment;
import unnamed.PoppersFragment;
import unnamed.PoppersManager;
import unnamed.PromoFragmentFactory;
import unnamed.PromoListFragment;
import unnamed.SendFlutterFragment;
import unnamed.SendLandingFragment;
import unnamed.StickersBottomSheet;
import unnamed.TermsAndConditionsFragment;

public interface ChatComponent extends AppComponentType, AdComponent {
    void injectChatActivity(ChatActivity chatActivity);

    void injectChatDetailsFragment(ChatDetailsFragment chatFragment);

    void injectPromoFragmentFactory(PromoFragmentFactory target);

    void injectPromoListFragment(PromoListFragment target);

    void injectChatToolsFragment(StickersBottomSheet target);

    void injectChatExtrasFragment(MoneyAppInterstitialFragment target);

    void injectChatFragment(ChatFragment target);

    void injectCallReminderDetailsFragment(CallReminderDetailsFragment target);

    void injectChatContentFragment(ChatContentFragment target);

    void injectChatFullscreenFragment(ChatFullscreenFragment target);

    void injectPoppersFragment(PoppersFragment target);

    void injectPoppersManager(PoppersManager target);

    void injectImtuStartFragment(ImtuStartFragment target);

    void injectImtuLandingFragment(ImtuLandingFragment target);

    void injectSendLandingFragment(SendLandingFragment target);

    void injectSendFlutterFragment(SendFlutterFragment target);

    void injectImtuReceiptFragment(ImtuReceiptFragment target);

    void injectInputNumberFragment(InputNumberFragment target);

    void injectMessagingFlutterFragment(MessagingFlutterFragment target);

    void injectCreditCardInputFragment(CreditCardInputFragment target);

    void injectTermsAndConditionsFragment(TermsAndConditionsFragment target);

    void injectFundsFragmentTags(FundsFragmentTags target);

    void injectContactDetailFragment(ContactDetailFragment target);

    /**
     * Declares nothing itself. ChatActivity gets an instance from appComponent.chatComponent(),
     * casts it to ChatComponentBuilder, and sets its modules before build().
     */
    interface Builder {
    }
}
