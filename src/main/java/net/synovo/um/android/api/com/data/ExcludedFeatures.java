/*
 * Keeps one public exclusion flag per feature, where true means excluded, and fills the flags from
 * a bitstring, from bulk resets or from single writes by slot number. Each slotted flag has a
 * 1-based slot, and parseBitstring reads character N-1 of the string into slot N. setValue writes
 * a slot by number, while getValue and anyFeaturesExcluded read slots whose numbers are given as
 * text. setAllExclude and setAllInclude reset all 91 slotted flags together and also set or clear
 * featuresLoaded; parseBitstring sets featuresLoaded after its per-character pass. The two flags
 * without a slot are touched by none of these methods.
 */
package net.synovo.um.android.api.com.data;

import android.content.Context;

import java.util.ArrayList;

import net.synovo.um.android.api.com.util.Logger;

/**
 *
 * This class handles feature/functionality showing and hiding.
 *   Each feature has one flag; true means the feature is excluded.
 *   The flags are filled from a bitstring where position N (1-based)
 *   holds the flag for slot N.
 *
 * Notes:
 *  - Implemented as a class rather than a big set of unwieldy variables.
 *  - All flags start as false until the features are loaded.
 */
public class ExcludedFeatures {

    // b0
    public boolean AcceptTC = false;  // Terms & Conditions
    /**
     * Slots start at 1 while the bN comments count from 0, so flag bN has slot N + 1 and is read
     * from character index N of the bitstring. For example, b0 here is slot 1 at index 0. These
     * values must stay compile-time constants because parseBitstring and getValue use them as case
     * labels, and two equal values would stop the class compiling.
     */
    public static final int AcceptTCSlot = 1;

    // b1
    public boolean VerifyAskEmail = false;
    /**
     * Slot 2, character index 1. With the input "01", parseBitstring leaves AcceptTC false and
     * sets this flag true, and every slot from 3 on keeps its previous value.
     */
    public static final int VerifyAskEmailSlot = 2;


    // b2
    public boolean VerifyAskSms = false;
    /**
     * setValue matches slots by literal numbers rather than by these constants. Renumbering a
     * constant here therefore also needs the literal case in setValue changed, or setValue and
     * getValue will address different flags.
     */
    public static final int VerifyAskSmsSlot = 3;

    // b3
    public boolean OfferMinutesConn = false;
    /**
     * Slot 4 is character index 3, so in "0001" this is the only one of the first four flags that
     * becomes excluded.
     */
    public static final int OfferMinutesConnSlot = 4;

    // b4
    public boolean OfferWifiConn = false;
    /**
     * getValue("5") reads this flag and setValue(5, true) writes it; both go through the number 5,
     * not through the name.
     */
    public static final int OfferWifiConnSlot = 5;

    // b5
    public boolean OfferDataConn = false;
    /**
     * Slot 6, index 5; a bitstring shorter than six characters never reaches it, so its value
     * stays whatever the last reset or write left.
     */
    public static final int OfferDataConnSlot = 6;

    // b6
    public boolean OfferVoucherFunding = false;
    public static final int OfferVoucherFundingSlot = 7;

    // b7
    public boolean OfferCCFunding = false;
    /**
     * Slot 8, index 7. Passing "8" to anyFeaturesExcluded checks this flag among the others in the
     * list.
     */
    public static final int OfferCCFundingSlot = 8;

    // b8
    public boolean OfferCSFromAccountSupport = false;
    public static final int OfferCSFromAccountSupportSlot = 9;

    // b9
    public boolean DisplayMobileNumOnInfo = false;
    /**
     * Slot 10 is the first two-digit slot; getValue needs the text "10" exactly, and " 10" with a
     * space fails to parse and reads as false.
     */
    public static final int DisplayMobileNumOnInfoSlot = 10;

    // b10
    public boolean DisplayAcctNumOnInfo = false;
    public static final int DisplayAcctNumOnInfoSlot = 11;

    // b11
    public boolean DisplayPasscodeOnInfo = false;
    public static final int DisplayPasscodeOnInfoSlot = 12;

    // b12
    public boolean DisplayEmailAddrOnInfo = false;
    public static final int DisplayEmailAddrOnInfoSlot = 13;

    // b13
    public boolean DisplayBalanceOnInfo = false;
    /**
     * Slot 14, index 13. setAllExclude sets it true and setAllInclude sets it false, like every
     * other slotted flag.
     */
    public static final int DisplayBalanceOnInfoSlot = 14;

    // b14
    public boolean AllowPasscodeChangeOnInfo = false;
    public static final int AllowPasscodeChangeOnInfoSlot = 15;

    // b15
    public boolean AllowEmailAddrChangeOnInfo = false;
    public static final int AllowEmailAddrChangeOnInfoSlot = 16;

    // b16
    public boolean ReferAFriendViaEmail = false;
    public static final int ReferAFriendViaEmailSlot = 17;

    // b17
    public boolean ReferAFriendViaSms = false;
    public static final int ReferAFriendViaSmsSlot = 18;

    // b18
    public boolean DisplayRateBannerOnRate = false;
    /**
     * Slot 19, read from the nineteenth character, which is index 18 of the bitstring.
     */
    public static final int DisplayRateBannerOnRateSlot = 19;

    // b19
    public boolean OfferRateApp = false;
    /**
     * Slot 20, index 19. A 20-character string of all '1' characters excludes slots 1 through 20
     * and leaves 21 to 91 unchanged.
     */
    public static final int OfferRateAppSlot = 20;

    // b20
    public boolean DisplayRateDisclosure = false;
    public static final int DisplayRateDisclosureSlot = 21;

    // b21
    public boolean DisplayAboutPageLink = false;
    public static final int DisplayAboutPageLinkSlot = 22;

    // b22
    public boolean AllowSelectLowBalance = false;
    public static final int AllowSelectLowBalanceSlot = 23;

    // b23
    public boolean ShowTimeLeft = false;
    /**
     * Slot 24; setValue(24, false) re-includes this one flag without changing featuresLoaded.
     */
    public static final int ShowTimeLeftSlot = 24;

    // b24
    public boolean FacebookSharing = false;
    public static final int FacebookSharingSlot = 25;

    // b25
    public boolean DisplayAcctBalance = false;
    public static final int DisplayAcctBalanceSlot = 26;

    // b26
    public boolean CheckBalancePeriodically = false;
    public static final int CheckBalancePeriodicallySlot = 27;

    // b27
    public boolean OfferIMTUFunding = false;
    /**
     * Slot 28, index 27. An 'x' or '2' at that index decodes to false, the same as '0'.
     */
    public static final int OfferIMTUFundingSlot = 28;

    // b28
    public boolean DisplayIMTUTransactionHistory = false;
    public static final int DisplayIMTUTransactionHistorySlot = 29;

    // b29
    public boolean PushSetting = false;
    public static final int PushSettingSlot = 30;

    // b30
    public boolean OfferDeleteCreditCard = false;
    public static final int OfferDeleteCreditCardSlot = 31;

    // b31
    public boolean AllowPromoCardEntry = false;
    /**
     * Slot 32 is the last slot a 32-character string can reach; everything from slot 33 on keeps
     * its earlier value.
     */
    public static final int AllowPromoCardEntrySlot = 32;

    // b32
    public boolean DisplayNewsfeed = false;
    /**
     * getValue("33") returns this flag, so a caller passing "33" asks whether this slot is
     * excluded.
     */
    public static final int DisplayNewsfeedSlot = 33;

    // b33
    public boolean DisplayMarketingBanner = false;
    public static final int DisplayMarketingBannerSlot = 34;

    // b34
    public boolean AllowInAppPurchase = false;
    public static final int AllowInAppPurchaseSlot = 35;

    // b35
    public boolean DisplayVideoQuickTour = false;
    public static final int DisplayVideoQuickTourSlot = 36;

    // b36
    public boolean DisplayCallerId = false;
    /**
     * Slot 37, index 36; its case label in parseBitstring and getValue is this constant, and
     * setValue uses the literal 37.
     */
    public static final int DisplayCallerIdSlot = 37;

    // b37
    public boolean DisplayCSLinkAddFunds = false;
    public static final int DisplayCSLinkAddFundsSlot = 38;

    // b38
    public boolean DisplayARAddFunds = false;
    public static final int DisplayARAddFundsSlot = 39;

    // b39
    public boolean ImtuContact = false;
    public static final int ImtuContactSlot = 40;

    // b40
    public boolean DisplayRecipientInsight =false ;
    /**
     * Slot 41, index 40; the constant line and the flag line above it use uneven spacing, which
     * does not affect the value.
     */
    public static final int DisplayRecipientInsightSlot = 41;

    // b41
    public boolean IDTCallingInWhatsApp = false;
    public static final int IDTCallingInWhatsAppSlot = 42;

    // b42
    public boolean OfferCallIntercept = false;
    public static final int OfferCallInterceptSlot = 43;

    // b43
    public boolean DisplayRecipientInsightToggle = false;
    /**
     * Slot 44. In setAllExclude the featuresLoaded assignment comes right after this flag's line;
     * the position has no effect on the result.
     */
    public static final int DisplayRecipientInsightToggleSlot = 44;

    // b44
    public boolean DisplayCCNumOnInfo = false;
    /**
     * Slot 45, index 44. From slot 40 on, toString labels the flag with the constant name, so this
     * one prints as DisplayCCNumOnInfoSlot.
     */
    public static final int DisplayCCNumOnInfoSlot = 45;

    // b45
    public boolean AllowCCNumChangeOnInfo = false;
    public static final int AllowCCNumChangeOnInfoSlot = 46;

    // b46
    public boolean CreditCardViaUrl = false;
    public static final int CreditCardViaUrlSlot = 47;

    // b47
    public boolean CustSvcEmail = false;
    public static final int CustSvcEmailSlot = 48;

    // b48
    public boolean CustSvcNativePhone = false;
    public static final int CustSvcNativePhoneSlot =  49;

    // b49
    public boolean RetailerAvailable = false;
    public static final int RetailerAvailableSlot = 50;

    // b50
    public boolean OfferChildAni = false;
    public static final int OfferChildAniSlot = 51;

    // b51
    public boolean OfferFreeTrial = false;
    /**
     * Slot 52, index 51; getValue("52") reads it, and "052" also parses to 52 and reads the same
     * flag.
     */
    public static final int OfferFreeTrialSlot = 52;

    // b52
    public boolean OfferOnlineAcctCenter = false;
    public static final int OfferOnlineAcctCenterSlot = 53;

    // b53
    public boolean AutoPushNotificationOptIn = false;
    public static final int AutoPushNotificationOptInSlot = 54;

    // b54
    public boolean BalanceNoExpire = false;
    public static final int BalanceNoExpireSlot = 55;

    // b55
    public boolean DMTUOffered = false;
    public static final int DMTUOfferedSlot = 56;

    // b56
    public boolean AccountUsedSecurityCode = false;
    /**
     * Slot 57, index 56. A 57-character string is the shortest one that reaches it.
     */
    public static final int AccountUsedSecurityCodeSlot = 57;

    // b57
    public boolean CardSoldAtRetailer = false;
    public static final int CardSoldAtRetailerSlot = 58;

    // b58
    public boolean FirstTimeFundingFlow = false;
    public static final int FirstTimeFundingFlowSlot = 59;

    // b59
    public boolean DisplayEmailNotificationSetting = false;
    public static final int DisplayEmailNotificationSettingSlot = 60;

    // b60
    public boolean DisplaySmsNotificationSetting = false;
    public static final int DisplaySmsNotificationSettingSlot = 61;

    // b61
    public boolean RefreshAccountData = false;
    /**
     * Slot 62, read from index 61 and written by setValue(62, value).
     */
    public static final int RefreshAccountDataSlot = 62;

    // b62
    public boolean UnlimitedPlans = false;
    public static final int UnlimitedPlansSlot = 63;

    // b63
    public boolean MoneyTransfer = false;
    public static final int MoneyTransferSlot = 64;

    // b64
    public boolean P2PMessageOffered = false;
    /**
     * Slot 65, index 64; the flag name and the constant name share the P2PMessageOffered prefix.
     */
    public static final int P2PMessageOfferedSlot = 65;

    //b65
    public boolean BossShared = false;
    /**
     * The constant for slot 66 is named BossSharedOfferedSlot while the flag is BossShared; both
     * refer to the same slot, and toString prints the constant name as the label.
     */
    public static final int BossSharedOfferedSlot = 66;

    // b66
    public boolean AllowNonSimDevice = false;
    public static final int AllowNonSimDeviceSlot = 67;

    // b67
    public boolean RAFViaFacebook = false;
    public static final int RAFViaFacebookSlot = 68;

    // b68
    public boolean RAFViaWhatsApp = false;
    public static final int RAFViaWhatsAppSlot = 69;

    // b69
    public boolean UseFacebookProfile = false;
    /**
     * Slot 70, index 69; setValue(70, true) excludes it.
     */
    public static final int UseFacebookProfileSlot = 70;

    // b70
    public boolean OfferHeartCamera = false;
    public static final int OfferHeartCameraSlot = 71;

    // b71
    public boolean RAFRewardOffered = false;
    /**
     * Slot 72 is the last slot before the two unslotted flags; the next constant continues at 73,
     * so the unslotted flags take no position in the bitstring.
     */
    public static final int RAFRewardOfferedSlot = 72;

    // No slot in the bitstring
    public boolean P2PFundCC = false;
    /**
     * Together with P2PFundCC, this flag has no slot constant and appears in none of the reset,
     * parse, lookup or toString code, so it holds false unless code outside this class assigns it.
     */
    public boolean P2PFundVoucher = false;

    // b72
    public boolean MsgEventRecords = false;
    /**
     * Slot 73 follows 72 directly, so the numbering stays contiguous despite the two unslotted
     * fields declared between them.
     */
    public static final int MsgEventRecordsSlot = 73;

    // b73
    public boolean VoiceEventRecords = false;
    public static final int VoiceEventRecordsSlot = 74;

    // b74
    public boolean P2PFundStore = false;
    public static final int P2PFundStoreSlot = 75;

    // b75
    public boolean CashOtherCtry = false;
    public static final int CashOtherCtrySlot = 76;

    // b76
    public boolean Appboy = false;
    /**
     * Slot 77, index 76; getValue("77") reads it.
     */
    public static final int AppboySlot = 77;

    // b77
    public boolean InclTax = false;
    public static final int InclTaxSlot = 78;

    // b78
    public boolean AllowVoucherPromoCode = false;
    public static final int AllowVoucherPromoCodeSlot = 79;

    // b79
    public boolean AllowGooglePlayPromoCode = false;
    public static final int AllowGooglePlayPromoCodeSlot = 80;

    // b80
    public boolean PushPopupUnused = false;
    /**
     * Slot 81, index 80. It is parsed, reset and printed like every other slotted flag.
     */
    public static final int PushPopupUnusedSlot = 81;

    // b81
    public boolean InclBRHero = false;
    public static final int InclBRHeroSlot = 82;

    // b82
    public boolean OfferCSFromBRHero = false;
    /**
     * Slot 83, index 82; toString prints it under the label OfferCSFromBRHeroSlot.
     */
    public static final int OfferCSFromBRHeroSlot = 83;

    // b83
    public boolean RequestOptInSinglePopUp = false;
    public static final int RequestOptInSinglePopUpSlot = 84;

    // b84
    public boolean P2PVoiceOffered = false;
    public static final int P2PVoiceOfferedSlot = 85;

    // b85
    public boolean Scramble = false;
    /**
     * Slot 86, index 85, and only a '1' at that index excludes it.
     */
    public static final int ScrambleSlot = 86;

    // b86
    public boolean HDExternalData = false;
    public static final int HDExternalDataSlot = 87;

    // b87
    public boolean OfferFAQ = false;
    public static final int OfferFAQSlot = 88;

    // b88
    public boolean RequireAR = false;
    /**
     * Slot 89, index 88; setValue uses the literal 89 for it.
     */
    public static final int RequireARSlot = 89;

    // b89
    public boolean LivePersonChat = false;
    public static final int LivePersonChatSlot = 90;

    // b90
    public boolean MinutesOverlay = false;
    /**
     * Highest slot. Adding slot 92 needs a flag and a constant plus matching lines in
     * setAllExclude, setAllInclude, setValue, parseBitstring, getValue and toString, since each
     * lists the slots by hand. Until then, characters past index 90 are ignored.
     */
    public static final int MinutesOverlaySlot = 91;


    /**
     * Within this class it becomes true through setAllExclude or after parseBitstring finishes its
     * loop, and false through setAllInclude. setValue and setDefaultExcludes leave it alone.
     */
    public boolean featuresLoaded = false;

    /**
     * The Android context passed to either constructor, kept for the object's lifetime.
     */
    Context theContext;

    /**
     * Starts with every slotted flag excluded and featuresLoaded true by way of setAllExclude.
     * Features therefore stay hidden until a later parseBitstring, setValue or setAllInclude call
     * opens them.
     */
    public ExcludedFeatures(Context theContext){
        this.theContext = theContext;
        setAllExclude();
		// Logged after the reset, so the message marks an object already in the all-excluded
		// state.
		Logger.log("ZZZ:ExcludedFeatures - constructor - appcontext", 4);
    }

    /**
     * Starts from the field initializers, with every flag false and featuresLoaded false, then
     * hands the string to parseBitstring. Slots the string does not reach stay included, unlike
     * the one-argument constructor, where they start excluded. For example, "1" excludes
     * everything, while "11" excludes only slots 1 and 2.
     */
    public ExcludedFeatures(String theBitstring, Context theContext){
        this.theContext = theContext;
        // A null bitstring leaves every flag false and featuresLoaded false, because
        // parseBitstring does nothing for null.
        parseBitstring(theBitstring);
    }

    // Set all to true and exclude
    public void setAllExclude(){
        // Writes true into each of the 91 slotted flags one by one. P2PFundCC and P2PFundVoucher
        // are not in the list and keep whatever value they hold.
        Logger.log("ExcludedFeatures - setAllExclude", 4);
        this.AcceptTC = true;
        this.VerifyAskEmail = true;
        this.VerifyAskSms = true;
        this.OfferMinutesConn = true;
        this.OfferWifiConn = true;
        this.OfferDataConn = true;
        this.OfferVoucherFunding = true;
        this.OfferCCFunding = true;
        this.OfferCSFromAccountSupport = true;
        this.DisplayMobileNumOnInfo = true;
        this.DisplayAcctNumOnInfo = true;
        this.DisplayPasscodeOnInfo = true;
        this.DisplayEmailAddrOnInfo = true;
        this.DisplayBalanceOnInfo = true;
        this.AllowPasscodeChangeOnInfo = true;
        this.AllowEmailAddrChangeOnInfo = true;
        this.ReferAFriendViaEmail = true;
        this.ReferAFriendViaSms = true;
        this.DisplayRateBannerOnRate = true;
        this.OfferRateApp = true;
        this.DisplayRateDisclosure = true;
        this.DisplayAboutPageLink = true;
        this.AllowSelectLowBalance = true;
        this.ShowTimeLeft = true;
        this.FacebookSharing = true;
        this.DisplayAcctBalance = true;
        this.CheckBalancePeriodically = true;
        this.OfferIMTUFunding = true;
        this.DisplayIMTUTransactionHistory = true;
        this.PushSetting = true;
        this.OfferDeleteCreditCard = true;
        this.AllowPromoCardEntry = true;
        this.DisplayNewsfeed = true;
        this.DisplayMarketingBanner = true;
        this.AllowInAppPurchase = true;
        this.DisplayVideoQuickTour = true;
        this.DisplayCallerId = true;
        this.DisplayCSLinkAddFunds = true;
        this.DisplayARAddFunds = true;
        this.ImtuContact = true;
        this.DisplayRecipientInsight = true;
        this.IDTCallingInWhatsApp = true;
        this.OfferCallIntercept = true;
        this.DisplayRecipientInsightToggle = true;
        // featuresLoaded is set true along with the flags, so an object reset this way, including
        // by parseBitstring("1"), reports itself as loaded.
        this.featuresLoaded = true;
        this.DisplayCCNumOnInfo = true;
        this.AllowCCNumChangeOnInfo = true;
        this.CreditCardViaUrl = true;
        this.CustSvcEmail = true;
        this.CustSvcNativePhone =  true;
        this.RetailerAvailable = true;
        this.OfferChildAni = true;
        this.OfferFreeTrial = true;
        this.OfferOnlineAcctCenter = true;
        this.AutoPushNotificationOptIn = true;
        this.BalanceNoExpire = true;
        this.DMTUOffered = true;
        this.AccountUsedSecurityCode = true;
        this.CardSoldAtRetailer = true;
        this.FirstTimeFundingFlow = true;
        this.DisplayEmailNotificationSetting = true;
        this.DisplaySmsNotificationSetting = true;
        this.RefreshAccountData = true;
        this.UnlimitedPlans = true;
        this.MoneyTransfer = true;
        this.P2PMessageOffered = true;
        this.BossShared = true;
        this.AllowNonSimDevice = true;
        this.RAFViaFacebook = true;
        this.RAFViaWhatsApp = true;
        this.UseFacebookProfile = true;
        this.OfferHeartCamera = true;
        this.RAFRewardOffered = true;
        this.MsgEventRecords = true;
        this.VoiceEventRecords = true;
        this.P2PFundStore = true;
        this.CashOtherCtry = true;
        this.Appboy = true;
        this.InclTax = true;
        this.AllowVoucherPromoCode = true;
        this.AllowGooglePlayPromoCode = true;
        this.PushPopupUnused = true;
        this.InclBRHero = true;
        this.OfferCSFromBRHero = true;
        this.RequestOptInSinglePopUp = true;
        this.P2PVoiceOffered = true;
        this.Scramble = true;
        this.HDExternalData = true;
        this.OfferFAQ = true;
        this.RequireAR = true;
        this.LivePersonChat = true;
        this.MinutesOverlay = true;
    }

    /**
     * Mirror of setAllExclude that writes false into each of the 91 slotted flags, leaves the two
     * unslotted flags alone and clears featuresLoaded. parseBitstring("0") ends here, so "0" makes
     * every feature available yet leaves featuresLoaded false. By contrast, "00" goes through the
     * loop, clears only slots 1 and 2 and ends with featuresLoaded true.
     */
    public void setAllInclude(){
        this.AcceptTC = false;
        this.VerifyAskEmail = false;
        this.VerifyAskSms = false;
        this.OfferMinutesConn = false;
        this.OfferWifiConn = false;
        this.OfferDataConn = false;
        this.OfferVoucherFunding = false;
        this.OfferCCFunding = false;
        this.OfferCSFromAccountSupport = false;
        this.DisplayMobileNumOnInfo = false;
        this.DisplayAcctNumOnInfo = false;
        this.DisplayPasscodeOnInfo = false;
        this.DisplayEmailAddrOnInfo = false;
        this.DisplayBalanceOnInfo = false;
        this.AllowPasscodeChangeOnInfo = false;
        this.AllowEmailAddrChangeOnInfo = false;
        this.ReferAFriendViaEmail = false;
        this.ReferAFriendViaSms = false;
        this.DisplayRateBannerOnRate = false;
        this.OfferRateApp = false;
        this.DisplayRateDisclosure = false;
        this.DisplayAboutPageLink = false;
        this.AllowSelectLowBalance = false;
        this.ShowTimeLeft = false;
        this.FacebookSharing = false;
        this.DisplayAcctBalance = false;
        this.CheckBalancePeriodically = false;
        this.OfferIMTUFunding = false;
        this.DisplayIMTUTransactionHistory = false;
        this.PushSetting = false;
        this.OfferDeleteCreditCard = false;
        this.AllowPromoCardEntry = false;
        this.DisplayNewsfeed = false;
        this.DisplayMarketingBanner = false;
        this.AllowInAppPurchase = false;
        this.DisplayVideoQuickTour = false;
        this.DisplayCallerId = false;
        this.DisplayCSLinkAddFunds = false;
        this.DisplayARAddFunds = false;
        this.ImtuContact = false;
        this.DisplayRecipientInsight = false;
        this.IDTCallingInWhatsApp = false;
        this.OfferCallIntercept = false;
        this.DisplayRecipientInsightToggle = false;
        this.DisplayCCNumOnInfo = false;
        this.AllowCCNumChangeOnInfo = false;
        this.CreditCardViaUrl = false;
        this.CustSvcEmail = false;
        this.CustSvcNativePhone =  false;
        this.RetailerAvailable = false;
        this.OfferChildAni = false;
        this.OfferFreeTrial = false;
        this.OfferOnlineAcctCenter = false;
        this.AutoPushNotificationOptIn = false;
        this.BalanceNoExpire = false;
        this.DMTUOffered = false;
        this.AccountUsedSecurityCode = false;
        this.CardSoldAtRetailer = false;
        this.FirstTimeFundingFlow = false;
        this.DisplayEmailNotificationSetting = false;
        this.DisplaySmsNotificationSetting = false;
        this.RefreshAccountData = false;
        this.UnlimitedPlans = false;
        this.MoneyTransfer = false;
        this.P2PMessageOffered = false;
        this.BossShared = false;
        this.AllowNonSimDevice = false;
        this.RAFViaFacebook = false;
        this.RAFViaWhatsApp = false;
        this.UseFacebookProfile = false;
        this.OfferHeartCamera = false;
        this.RAFRewardOffered = false;
        this.MsgEventRecords = false;
        this.VoiceEventRecords = false;
        this.P2PFundStore = false;
        this.CashOtherCtry = false;
        this.Appboy = false;
        this.InclTax = false;
        this.AllowVoucherPromoCode = false;
        this.AllowGooglePlayPromoCode = false;
        this.PushPopupUnused = false;
        this.InclBRHero = false;
        this.OfferCSFromBRHero = false;
        this.RequestOptInSinglePopUp = false;
        this.P2PVoiceOffered = false;
        // Cleared here. Within this class it becomes true again only through setAllExclude or a
        // completed parse loop.
        this.featuresLoaded = false;
        this.Scramble = false;
        this.HDExternalData = false;
        this.OfferFAQ = false;
        this.RequireAR = false;
        this.LivePersonChat = false;
        this.MinutesOverlay = false;
    }

    // Set features from array of exclusions

    public void setDefaultExcludes(){
        // loop over EXCLUDE_BITS and set values
        for(int i=0; i< Globals.EXCLUDE_BITS.length; i++){
            // Each entry of Globals.EXCLUDE_BITS is taken as a 1-based slot number and passed to
            // setValue with true. Entries outside 1 to 91 change nothing, and duplicates just
            // repeat the same write.
            Logger.log("ZZZ:ExcludeFeatures:Setting bit:"+Globals.EXCLUDE_BITS[i]+": to be excluded", 4);
            // This only ever sets flags true; slots that are not listed keep their value, and
            // featuresLoaded is untouched. The outcome therefore depends on call order. Run after
            // parseBitstring, it forces the listed slots excluded; a parse afterwards overwrites
            // any listed slot within the string's length.
            setValue(Globals.EXCLUDE_BITS[i],true);
        }
    }

    /**
     * Writes one flag by slot number, using literal case values that match the Slot constants one
     * for one. An index outside 1 to 91 falls to default and is ignored, so setValue(0, true) or
     * setValue(92, true) changes nothing. The Boolean argument is unboxed on assignment, so
     * passing null throws NullPointerException. Unlike parseBitstring, this method never touches
     * featuresLoaded.
     */
    public void setValue(int index, Boolean value){
        switch (index){
            // Case 1 is the slot of AcceptTCSlot. For example, setValue(1, false) re-includes that
            // flag after setAllExclude.
            case 1:
                this.AcceptTC = value;
                break;
            case 2:
                this.VerifyAskEmail = value;
                break;
            case 3:
                this.VerifyAskSms = value;
                break;
            case 4:
                this.OfferMinutesConn = value;
                break;
            case 5:
                this.OfferWifiConn = value;
                break;
            case 6:
                this.OfferDataConn = value;
                break;
            case 7:
                this.OfferVoucherFunding = value;
                break;
            case 8:
                this.OfferCCFunding = value;
                break;
            case 9:
                this.OfferCSFromAccountSupport = value;
                break;
            case 10:
                this.DisplayMobileNumOnInfo = value;
                break;
            case 11:
                this.DisplayAcctNumOnInfo = value;
                break;
            case 12:
                this.DisplayPasscodeOnInfo = value;
                break;
            case 13:
                this.DisplayEmailAddrOnInfo = value;
                break;
            case 14:
                this.DisplayBalanceOnInfo = value;
                break;
            case 15:
                this.AllowPasscodeChangeOnInfo = value;
                break;
            case 16:
                this.AllowEmailAddrChangeOnInfo = value;
                break;
            case 17:
                this.ReferAFriendViaEmail = value;
                break;
            case 18:
                this.ReferAFriendViaSms = value;
                break;
            case 19:
                this.DisplayRateBannerOnRate = value;
                break;
            case 20:
                this.OfferRateApp = value;
                break;
            case 21:
                this.DisplayRateDisclosure = value;
                break;
            case 22:
                this.DisplayAboutPageLink = value;
                break;
            case 23:
                this.AllowSelectLowBalance = value;
                break;
            case 24:
                this.ShowTimeLeft = value;
                break;
            case 25:
                this.FacebookSharing = value;
                break;
            case 26:
                this.DisplayAcctBalance = value;
                break;
            case 27:
                this.CheckBalancePeriodically = value;
                break;
            case 28:
                this.OfferIMTUFunding = value;
                break;
            case 29:
                this.DisplayIMTUTransactionHistory = value;
                break;
            case 30:
                this.PushSetting = value;
                break;
            case 31:
                this.OfferDeleteCreditCard = value;
                break;
            case 32:
                this.AllowPromoCardEntry = value;
                break;
            case 33:
                this.DisplayNewsfeed = value;
                break;
            case 34:
                this.DisplayMarketingBanner = value;
                break;
            case 35:
                this.AllowInAppPurchase = value;
                break;
            case 36:
                this.DisplayVideoQuickTour = value;
                break;
            case 37:
                this.DisplayCallerId = value;
                break;
            case 38:
                this.DisplayCSLinkAddFunds = value;
                break;
            case 39:
                this.DisplayARAddFunds = value;
                break;
            case 40:
                this.ImtuContact = value;
                break;
            case 41:
                this.DisplayRecipientInsight = value;
                break;
            case 42:
                this.IDTCallingInWhatsApp = value;
                break;
            case 43:
                this.OfferCallIntercept = value;
                break;
            case 44:
                this.DisplayRecipientInsightToggle = value;
                break;
            case 45:
                this.DisplayCCNumOnInfo = value;
                break;
            case 46:
                this.AllowCCNumChangeOnInfo = value;
                break;
            case 47:
                this.CreditCardViaUrl = value;
                break;
            case 48:
                this.CustSvcEmail = value;
                break;
            case 49:
                this.CustSvcNativePhone =  value;
                break;
            case 50:
                this.RetailerAvailable = value;
                break;
            case 51:
                this.OfferChildAni = value;
                break;
            case 52:
                this.OfferFreeTrial = value;
                break;
            case 53:
                this.OfferOnlineAcctCenter = value;
                break;
            case 54:
                this.AutoPushNotificationOptIn = value;
                break;
            case 55:
                this.BalanceNoExpire = value;
                break;
            case 56:
                this.DMTUOffered = value;
                break;
            case 57:
                this.AccountUsedSecurityCode = value;
                break;
            case 58:
                this.CardSoldAtRetailer = value;
                break;
            case 59:
                this.FirstTimeFundingFlow = value;
                break;
            case 60:
                this.DisplayEmailNotificationSetting = value;
                break;
            case 61:
                this.DisplaySmsNotificationSetting = value;
                break;
            case 62:
                this.RefreshAccountData = value;
                break;
            case 63:
                this.UnlimitedPlans = value;
                break;
            case 64:
                this.MoneyTransfer = value;
                break;
            case 65:
                this.P2PMessageOffered = value;
                break;
            case 66:
                this.BossShared = value;
                break;
            case 67:
                this.AllowNonSimDevice = value;
                break;
            case 68:
                this.RAFViaFacebook = value;
                break;
            case 69:
                this.RAFViaWhatsApp = value;
                break;
            case 70:
                this.UseFacebookProfile = value;
                break;
            case 71:
                this.OfferHeartCamera = value;
                break;
            case 72:
                this.RAFRewardOffered = value;
                break;
            case 73:
                this.MsgEventRecords = value;
                break;
            case 74:
                this.VoiceEventRecords = value;
                break;
            case 75:
                this.P2PFundStore = value;
                break;
            case 76:
                this.CashOtherCtry = value;
                break;
            case 77:
                this.Appboy = value;
                break;
            case 78:
                this.InclTax = value;
                break;
            case 79:
                this.AllowVoucherPromoCode = value;
                break;
            case 80:
                this.AllowGooglePlayPromoCode = value;
                break;
            case 81:
                this.PushPopupUnused = value;
                break;
            case 82:
                this.InclBRHero = value;
                break;
            case 83:
                this.OfferCSFromBRHero = value;
                break;
            case 84:
                this.RequestOptInSinglePopUp = value;
                break;
            case 85:
                this.P2PVoiceOffered = value;
                break;
            case 86:
                this.Scramble = value;
                break;
            case 87:
                this.HDExternalData = value;
                break;
            case 88:
                this.OfferFAQ = value;
                break;
            case 89:
                this.RequireAR = value;
                break;
            case 90:
                this.LivePersonChat = value;
                break;
            case 91:
                this.MinutesOverlay = value;
                break;
            // Unknown indexes, including 0 and negative numbers, land here with no write and no
            // log entry.
            default:
                break;
        }
    }

    /**
     * Decodes a bitstring into the flags. The exact strings "0" and "1" are shorthands for all
     * included and all excluded. Any other non-null string is read one character per slot, where
     * only '1' means excluded. Slots past the string's end keep their previous values, characters
     * past position 91 are ignored, and null leaves the object untouched.
     */
    public void parseBitstring(String theBitstring){

        // The loop reassigns i to 1 before first use, so this starting value has no effect on the
        // result.
        int i=1;
        // Everything below runs inside one try. An exception is logged and swallowed, so callers
        // never see it, and flags already written before the failure keep their new values.
        try {
            // A null string skips every branch, so no flag changes and featuresLoaded keeps its
            // previous value. Through the two-argument constructor, that leaves everything
            // included and featuresLoaded false.
            if (theBitstring != null) {
                // Only the one-character string "0" takes this branch; equalsIgnoreCase behaves
                // like equals for a digit. Longer all-zero strings such as "000" go through the
                // loop instead and clear only the slots they cover.
                if (theBitstring.equalsIgnoreCase("0")) {
                    setAllInclude();

                } else if (theBitstring.equalsIgnoreCase("1")) {
                    // The one-character string "1" excludes every slot, which differs from what
                    // the loop would do with it: there, "1" would set only AcceptTC. Any string of
                    // two or more characters, such as "10", uses the loop.
                    setAllExclude();
                } else {
					// The full input is logged once before the per-position lines, so those lines
					// can be matched to the string they came from.
					Logger.log("ExcludedFeatures:looping through bitstring:" + theBitstring, 4);
                    // i runs from 1 up to the length inclusive, so substring(i - 1, i) is always
                    // the single character at index i - 1 and never goes out of bounds. For an
                    // empty string the loop runs zero times and no flag changes, yet
                    // featuresLoaded is still set true below. Worked example: "0110" sets slot 1
                    // false, slots 2 and 3 true and slot 4 false, and leaves slots 5 to 91
                    // untouched.
                    for (i = 1; i <= theBitstring.length(); i++) {
						// The log line decodes the same character a second time through boolValue.
						// It shows the decoded boolean, not the raw character, so "x" and "0" both
						// log as false.
						Logger.log("ExcludedFeatures:loop:" + i + ": value:" + boolValue(theBitstring.substring(i - 1, i)), 4);
						// The case labels are the Slot constants, so this switch follows any
						// renumbering of them; setValue, which uses literal numbers, does not.
						switch (i) {
                            case AcceptTCSlot: // 1
                                // Characters other than '1' decode to false, that is included.
                                // This covers '0', spaces, letters and other digits such as '2'.
                                this.AcceptTC = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case VerifyAskEmailSlot: // 2
                                this.VerifyAskEmail = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case VerifyAskSmsSlot: // 3
                                this.VerifyAskSms = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferMinutesConnSlot: // 4
                                this.OfferMinutesConn = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferWifiConnSlot: // 5
                                this.OfferWifiConn = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferDataConnSlot: // 6
                                this.OfferDataConn = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferVoucherFundingSlot: // 7
                                this.OfferVoucherFunding = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferCCFundingSlot: // 8
                                this.OfferCCFunding = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferCSFromAccountSupportSlot: // 9
                                this.OfferCSFromAccountSupport = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayMobileNumOnInfoSlot: // 10
                                this.DisplayMobileNumOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayAcctNumOnInfoSlot: // 11
                                this.DisplayAcctNumOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayPasscodeOnInfoSlot: // 12
                                this.DisplayPasscodeOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayEmailAddrOnInfoSlot: // 13
                                this.DisplayEmailAddrOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayBalanceOnInfoSlot: // 14
                                this.DisplayBalanceOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowPasscodeChangeOnInfoSlot: // 15
                                this.AllowPasscodeChangeOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowEmailAddrChangeOnInfoSlot: // 16
                                this.AllowEmailAddrChangeOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case ReferAFriendViaEmailSlot: // 17
                                this.ReferAFriendViaEmail = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case ReferAFriendViaSmsSlot: // 18
                                this.ReferAFriendViaSms = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayRateBannerOnRateSlot: // 19
                                this.DisplayRateBannerOnRate = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferRateAppSlot: // 20
                                this.OfferRateApp = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayRateDisclosureSlot: // 21
                                this.DisplayRateDisclosure = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayAboutPageLinkSlot: // 22
                                this.DisplayAboutPageLink = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowSelectLowBalanceSlot: // 23
                                this.AllowSelectLowBalance = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case ShowTimeLeftSlot: // 24
                                this.ShowTimeLeft = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case FacebookSharingSlot: // 25
                                this.FacebookSharing = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayAcctBalanceSlot: // 26
                                this.DisplayAcctBalance = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case CheckBalancePeriodicallySlot: // 27
                                this.CheckBalancePeriodically = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferIMTUFundingSlot: // 28
                                this.OfferIMTUFunding = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayIMTUTransactionHistorySlot: // 29
                                this.DisplayIMTUTransactionHistory = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case PushSettingSlot: // 30
                                this.PushSetting = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferDeleteCreditCardSlot: // 31
                                this.OfferDeleteCreditCard = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowPromoCardEntrySlot: // 32
                                this.AllowPromoCardEntry = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayNewsfeedSlot: // 33
                                this.DisplayNewsfeed = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayMarketingBannerSlot: // 34
                                this.DisplayMarketingBanner = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowInAppPurchaseSlot: // 35
                                this.AllowInAppPurchase = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayVideoQuickTourSlot: // 36
                                this.DisplayVideoQuickTour = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayCallerIdSlot: // 37
                                this.DisplayCallerId = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayCSLinkAddFundsSlot: // 38
                                this.DisplayCSLinkAddFunds = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayARAddFundsSlot: // 39
                                this.DisplayARAddFunds = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case ImtuContactSlot: // 40
                                this.ImtuContact = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayRecipientInsightSlot: // 41
                                this.DisplayRecipientInsight = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case IDTCallingInWhatsAppSlot: // 42
                                this.IDTCallingInWhatsApp = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferCallInterceptSlot: // 43
                                this.OfferCallIntercept = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayRecipientInsightToggleSlot: // 44
                                this.DisplayRecipientInsightToggle = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayCCNumOnInfoSlot:  // 45
                                this.DisplayCCNumOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowCCNumChangeOnInfoSlot:  // 46
                                this.AllowCCNumChangeOnInfo = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case CreditCardViaUrlSlot: // 47
                                this.CreditCardViaUrl = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case CustSvcEmailSlot:  // 48
                                this.CustSvcEmail = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case CustSvcNativePhoneSlot:  // 49
                                this.CustSvcNativePhone = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case RetailerAvailableSlot:  // 50
                                this.RetailerAvailable = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferChildAniSlot:  // 51
                                this.OfferChildAni = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferFreeTrialSlot:  // 52
                                this.OfferFreeTrial = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            // The cases from here on follow the constants 53 through 91 in
                            // declaration order, each reading the character at index i - 1 in the
                            // same way as above.
                            case OfferOnlineAcctCenterSlot:
                                this.OfferOnlineAcctCenter = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AutoPushNotificationOptInSlot:
                                this.AutoPushNotificationOptIn = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case BalanceNoExpireSlot:
                                this.BalanceNoExpire = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DMTUOfferedSlot:
                                this.DMTUOffered = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AccountUsedSecurityCodeSlot:
                                this.AccountUsedSecurityCode = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case CardSoldAtRetailerSlot:
                                this.CardSoldAtRetailer = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case FirstTimeFundingFlowSlot:
                                this.FirstTimeFundingFlow = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplayEmailNotificationSettingSlot:
                                this.DisplayEmailNotificationSetting = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case DisplaySmsNotificationSettingSlot:
                                this.DisplaySmsNotificationSetting = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case RefreshAccountDataSlot:
                                this.RefreshAccountData = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case UnlimitedPlansSlot:
                                this.UnlimitedPlans = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case MoneyTransferSlot:
                                this.MoneyTransfer = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case P2PMessageOfferedSlot:
                                this.P2PMessageOffered = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            // The label is BossSharedOfferedSlot, the constant for slot 66, and
                            // the write goes to the flag BossShared; the names differ but mean the
                            // same slot.
                            case BossSharedOfferedSlot:
                                this.BossShared = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowNonSimDeviceSlot:
                                this.AllowNonSimDevice = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case RAFViaFacebookSlot:
                                this.RAFViaFacebook = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case RAFViaWhatsAppSlot:
                                this.RAFViaWhatsApp = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case UseFacebookProfileSlot:
                                this.UseFacebookProfile = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferHeartCameraSlot:
                                this.OfferHeartCamera = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case RAFRewardOfferedSlot:
                                this.RAFRewardOffered = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case MsgEventRecordsSlot:
                                this.MsgEventRecords = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case VoiceEventRecordsSlot:
                                this.VoiceEventRecords = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case P2PFundStoreSlot:
                                this.P2PFundStore = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case CashOtherCtrySlot:
                                this.CashOtherCtry = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AppboySlot:
                                this.Appboy = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case InclTaxSlot:
                                this.InclTax = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowVoucherPromoCodeSlot:
                                this.AllowVoucherPromoCode = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case AllowGooglePlayPromoCodeSlot:
                                this.AllowGooglePlayPromoCode = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case PushPopupUnusedSlot:
                                this.PushPopupUnused = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case InclBRHeroSlot:
                                this.InclBRHero = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferCSFromBRHeroSlot:
                                this.OfferCSFromBRHero = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case RequestOptInSinglePopUpSlot:
                                this.RequestOptInSinglePopUp = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case P2PVoiceOfferedSlot:
                                this.P2PVoiceOffered = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case ScrambleSlot:
                                this.Scramble = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case HDExternalDataSlot:
                                this.HDExternalData = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case OfferFAQSlot:
                                this.OfferFAQ = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case RequireARSlot:
                                this.RequireAR = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            case LivePersonChatSlot:
                                this.LivePersonChat = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            // MinutesOverlaySlot, 91, is the last position read. A 95-character
                            // string fills slots 1 to 91, and its final four characters reach
                            // default.
                            case MinutesOverlaySlot:
                                this.MinutesOverlay = boolValue(theBitstring.substring(i - 1, i));
                                break;
                            // Positions above 91 land here and are dropped; apart from the
                            // per-position log line, nothing records them.
                            default:
                                break;
                        }
                    }
                    // Set only after the whole loop finishes. An exception partway through
                    // therefore leaves featuresLoaded at its previous value while the earlier
                    // slots are already updated.
                    this.featuresLoaded = true;
                }
            }
        }catch(Exception ee){
            // The input string is included in the log line, so a malformed value shows up in the
            // log; the method then returns normally.
            Logger.log("ExcludedFeatures:parseBitstring:"+theBitstring+": Exception:"+ ee.toString(), 1);
        }
    }

    // Pass in the slot number as a string and return whether it is excluded
    public boolean getValue(String theType){
        // Looks up a flag by its slot number written as decimal text; for example, "33" returns
        // DisplayNewsfeed. Every failure path returns false, which callers see as included. That
        // covers null, text that Integer.valueOf rejects such as "", " 33", "abc" or a number
        // beyond int range, and any number with no matching slot such as "0", "-1" or "92".
        boolean bResult = false;
        // Zero matches no case, so it would also read as false; a null input skips the switch
        // before iType is used.
        int iType = 0;
        if(theType != null){
            try{
                // Integer.valueOf returns an Integer, which is unboxed into iType. A leading sign
                // is accepted by the parser, and a negative result then reaches default.
                iType = Integer.valueOf(theType);
            }catch(NumberFormatException nfe){
                // Returns false at once without logging, so a mistyped slot string reads as the
                // feature being available.
                return bResult;
            }

            // The labels are the Slot constants, so this lookup and parseBitstring agree on
            // positions by construction.
            switch (iType) {
                case AcceptTCSlot: // 1
                    bResult = this.AcceptTC;
                    break;
                case VerifyAskEmailSlot: // 2
                    bResult = this.VerifyAskEmail;
                    break;
                case VerifyAskSmsSlot: // 3
                    bResult = this.VerifyAskSms;
                    break;
                case OfferMinutesConnSlot: // 4
                    bResult = this.OfferMinutesConn;
                    break;
                case OfferWifiConnSlot: // 5
                    bResult = this.OfferWifiConn;
                    break;
                case OfferDataConnSlot: // 6
                    bResult = this.OfferDataConn;
                    break;
                case OfferVoucherFundingSlot: // 7
                    bResult = this.OfferVoucherFunding;
                    break;
                case OfferCCFundingSlot: // 8
                    bResult = this.OfferCCFunding;
                    break;
                case OfferCSFromAccountSupportSlot: // 9
                    bResult = this.OfferCSFromAccountSupport;
                    break;
                case DisplayMobileNumOnInfoSlot: // 10
                    bResult = this.DisplayMobileNumOnInfo;
                    break;
                case DisplayAcctNumOnInfoSlot: // 11
                    bResult = this.DisplayAcctNumOnInfo;
                    break;
                case DisplayPasscodeOnInfoSlot: // 12
                    bResult = this.DisplayPasscodeOnInfo;
                    break;
                case DisplayEmailAddrOnInfoSlot: // 13
                    bResult = this.DisplayEmailAddrOnInfo;
                    break;
                case DisplayBalanceOnInfoSlot: // 14
                    bResult = this.DisplayBalanceOnInfo;
                    break;
                case AllowPasscodeChangeOnInfoSlot: // 15
                    bResult = this.AllowPasscodeChangeOnInfo;
                    break;
                case AllowEmailAddrChangeOnInfoSlot: // 16
                    bResult = this.AllowEmailAddrChangeOnInfo;
                    break;
                case ReferAFriendViaEmailSlot: // 17
                    bResult = this.ReferAFriendViaEmail;
                    break;
                case ReferAFriendViaSmsSlot: // 18
                    bResult = this.ReferAFriendViaSms;
                    break;
                case DisplayRateBannerOnRateSlot: // 19
                    bResult = this.DisplayRateBannerOnRate;
                    break;
                case OfferRateAppSlot: // 20
                    bResult = this.OfferRateApp;
                    break;
                case DisplayRateDisclosureSlot: // 21
                    bResult = this.DisplayRateDisclosure;
                    break;
                case DisplayAboutPageLinkSlot: // 22
                    bResult = this.DisplayAboutPageLink;
                    break;
                case AllowSelectLowBalanceSlot: // 23
                    bResult = this.AllowSelectLowBalance;
                    break;
                case ShowTimeLeftSlot: // 24
                    bResult = this.ShowTimeLeft;
                    break;
                case FacebookSharingSlot: // 25
                    bResult = this.FacebookSharing;
                    break;
                case DisplayAcctBalanceSlot: // 26
                    bResult = this.DisplayAcctBalance;
                    break;
                case CheckBalancePeriodicallySlot: // 27
                    bResult = this.CheckBalancePeriodically;
                    break;
                case OfferIMTUFundingSlot: // 28
                    bResult = this.OfferIMTUFunding;
                    break;
                case DisplayIMTUTransactionHistorySlot: // 29
                    bResult = this.DisplayIMTUTransactionHistory;
                    break;
                case PushSettingSlot: // 30
                    bResult = this.PushSetting;
                    break;
                case OfferDeleteCreditCardSlot: // 31
                    bResult = this.OfferDeleteCreditCard;
                    break;
                case AllowPromoCardEntrySlot: // 32
                    bResult = this.AllowPromoCardEntry;
                    break;
                case DisplayNewsfeedSlot: // 33
                    bResult = this.DisplayNewsfeed;
                    break;
                case DisplayMarketingBannerSlot: // 34
                    bResult = this.DisplayMarketingBanner;
                    break;
                case AllowInAppPurchaseSlot: // 35
                    bResult = this.AllowInAppPurchase;
                    break;
                case DisplayVideoQuickTourSlot: // 36
                    bResult = this.DisplayVideoQuickTour;
                    break;
                case DisplayCallerIdSlot: // 37
                    bResult = this.DisplayCallerId;
                    break;
                case DisplayCSLinkAddFundsSlot: // 38
                    bResult = this.DisplayCSLinkAddFunds ;
                    break;
                case DisplayARAddFundsSlot: // 39
                    bResult = this.DisplayARAddFunds;
                    break;
                case ImtuContactSlot: // 40
                    bResult = this.ImtuContact;
                    break;
                case DisplayRecipientInsightSlot: // 41
                    bResult = this.DisplayRecipientInsight;
                    break;
                case IDTCallingInWhatsAppSlot: // 42
                    bResult = this.IDTCallingInWhatsApp;
                    break;
                case OfferCallInterceptSlot:  // 43
                    bResult = this.OfferCallIntercept;
                    break;
                case DisplayRecipientInsightToggleSlot: // 44
                    bResult = this.DisplayRecipientInsightToggle;
                    break;
                case DisplayCCNumOnInfoSlot:  // 45
                    bResult = this.DisplayCCNumOnInfo;
                    break;
                case AllowCCNumChangeOnInfoSlot: // 46
                    bResult = this.AllowCCNumChangeOnInfo;
                    break;
                case CreditCardViaUrlSlot: // 47
                    bResult = this.CreditCardViaUrl;
                    break;
                case CustSvcEmailSlot: // 48
                    bResult = this.CustSvcEmail;
                    break;
                case CustSvcNativePhoneSlot: // 49
                    bResult = this.CustSvcNativePhone;
                    break;
                case RetailerAvailableSlot: // 50
                    bResult = this.RetailerAvailable;
                    break;
                case OfferChildAniSlot: // 51
                    bResult = this.OfferChildAni;
                    break;
                case OfferFreeTrialSlot: // 52
                    bResult = this.OfferFreeTrial;
                    break;
                case OfferOnlineAcctCenterSlot: // 53
                    bResult = this.OfferOnlineAcctCenter;
                    break;
                case AutoPushNotificationOptInSlot: // 54
                    bResult = this.AutoPushNotificationOptIn;
                    break;
                case BalanceNoExpireSlot: // 55
                    bResult = this.BalanceNoExpire;
                    break;
                case DMTUOfferedSlot: // 56
                    bResult = this.DMTUOffered;
                    break;
                case AccountUsedSecurityCodeSlot: // 57
                    bResult = this.AccountUsedSecurityCode;
                    break;
                case CardSoldAtRetailerSlot: // 58
                    bResult = this.CardSoldAtRetailer;
                    break;
                case FirstTimeFundingFlowSlot: // 59
                    bResult = this.FirstTimeFundingFlow;
                    break;
                case DisplayEmailNotificationSettingSlot: // 60
                    bResult = this.DisplayEmailNotificationSetting;
                    break;
                case DisplaySmsNotificationSettingSlot: //61
                    bResult = this.DisplaySmsNotificationSetting;
                    break;
                case RefreshAccountDataSlot: // 62
                    bResult = this.RefreshAccountData;
                    break;
                case UnlimitedPlansSlot: // 63
                    bResult = this.UnlimitedPlans;
                    break;
                case MoneyTransferSlot: // 64
                    bResult = this.MoneyTransfer;
                    break;
                case P2PMessageOfferedSlot: // 65
                    bResult = this.P2PMessageOffered;
                    break;
                case BossSharedOfferedSlot: // 66
                    bResult = this.BossShared;
                    break;
                case AllowNonSimDeviceSlot: // 67
                    bResult = this.AllowNonSimDevice;
                    break;
                case RAFViaFacebookSlot: // 68
                    bResult = this.RAFViaFacebook;
                    break;
                case RAFViaWhatsAppSlot: // 69
                    bResult = this.RAFViaWhatsApp;
                    break;
                case UseFacebookProfileSlot: // 70
                    bResult = this.UseFacebookProfile;
                    break;
                case OfferHeartCameraSlot: // 71
                    bResult = this.OfferHeartCamera;
                    break;
                case RAFRewardOfferedSlot: // 72
                    bResult = this.RAFRewardOffered;
                    break;
                case MsgEventRecordsSlot: // 73
                    bResult = this.MsgEventRecords;
                    break;
                case VoiceEventRecordsSlot: // 74
                    bResult = this.VoiceEventRecords;
                    break;
                case P2PFundStoreSlot: // 75
                    bResult = this.P2PFundStore;
                    break;
                case CashOtherCtrySlot: // 76
                    bResult = this.CashOtherCtry;
                    break;
                case AppboySlot: // 77
                    bResult = this.Appboy;
                    break;
                case InclTaxSlot: // 78
                    bResult = this.InclTax;
                    break;
                case AllowVoucherPromoCodeSlot: // 79
                    bResult = this.AllowVoucherPromoCode;
                    break;
                case AllowGooglePlayPromoCodeSlot: // 80
                    bResult = this.AllowGooglePlayPromoCode;
                    break;
                case PushPopupUnusedSlot: // 81
                    bResult = this.PushPopupUnused;
                    break;
                case InclBRHeroSlot: // 82
                    bResult = this.InclBRHero;
                    break;
                case OfferCSFromBRHeroSlot: // 83
                    bResult = this.OfferCSFromBRHero;
                    break;
                case RequestOptInSinglePopUpSlot: // 84
                    bResult = this.RequestOptInSinglePopUp;
                    break;
                case P2PVoiceOfferedSlot: // 85
                    bResult = this.P2PVoiceOffered;
                    break;
                case ScrambleSlot: // 86
                    bResult = this.Scramble;
                    break;
                case HDExternalDataSlot:  // 87
                    bResult = this.HDExternalData;
                    break;
                case OfferFAQSlot: // 88
                    bResult = this.OfferFAQ;
                    break;
                case RequireARSlot: // 89
                    bResult = this.RequireAR;
                    break;
                case LivePersonChatSlot: // 90
                    bResult = this.LivePersonChat;
                    break;
                case MinutesOverlaySlot: // 91
                    bResult = this.MinutesOverlay;
                    break;
                // A parsed number with no slot leaves bResult at false.
                default:
                    break;
            }
        }
        return bResult;
    }

    /**
     * Decodes one bitstring character, returning true only when the text equals "1" and false for
     * null, empty text or anything else. With the one-character input from parseBitstring,
     * equalsIgnoreCase acts as an exact match.
     */
    private boolean boolValue(String theValue){
        boolean bResult = false;
        // The null and length checks matter only for other input; the substring calls in
        // parseBitstring always pass exactly one character.
        if(theValue != null && theValue.length() > 0){
            if(theValue.equalsIgnoreCase("1")){
                bResult = true;
            }
        }
        return bResult;
    }

    // Returns true if any of the given feature slot numbers is excluded
    public boolean anyFeaturesExcluded(ArrayList<String> theFeatures){
        // Returns true as soon as one listed slot reads excluded through getValue, skipping the
        // rest of the list. A null list, an empty list, or a list whose entries are all
        // unparseable or out of range gives false. For example, ["12", "x"] returns true only if
        // slot 12, DisplayPasscodeOnInfo, is excluded, and "x" counts as included.
        boolean bResult = false;
        if(theFeatures != null && theFeatures.size() > 0){
            // Entries are checked in list order. A null entry is passed to getValue, which returns
            // false for it, so it never ends the loop.
            for(int i=0;i<theFeatures.size();i++){
                if(this.getValue(theFeatures.get(i))){
                    // Early exit: once one excluded slot is found, later entries are never parsed.
                    return true;
                }
            }
        }
        return bResult;
    }

    /**
     * Builds a multi-line dump with one name:value line per slotted flag in slot order, followed
     * by featuresLoaded. P2PFundCC and P2PFundVoucher do not appear.
     */
    @Override
    public String toString(){
        // The header line carries the class name; each following line is indented three spaces and
        // ends with a newline, including the last.
        String sResults = "ExcludedFeatures\n";
        sResults += "   AcceptTC:"+AcceptTC+"\n";
        sResults += "   VerifyAskEmail:"+VerifyAskEmail+"\n";
        sResults += "   VerifyAskSms:"+VerifyAskSms+"\n";
        sResults += "   OfferMinutesConn:"+OfferMinutesConn+"\n";
        sResults += "   OfferWifiConn:"+OfferWifiConn+"\n";
        sResults += "   OfferDataConn:"+OfferDataConn+"\n";
        sResults += "   OfferVoucherFunding:"+OfferVoucherFunding+"\n";
        sResults += "   OfferCCFunding:"+OfferCCFunding+"\n";
        sResults += "   OfferCSFromAccountSupport:"+OfferCSFromAccountSupport+"\n";
        sResults += "   DisplayMobileNumOnInfo:"+DisplayMobileNumOnInfo+"\n";
        sResults += "   DisplayAcctNumOnInfo:"+DisplayAcctNumOnInfo+"\n";
        sResults += "   DisplayPasscodeOnInfo:"+DisplayPasscodeOnInfo+"\n";
        sResults += "   DisplayEmailAddrOnInfo:"+DisplayEmailAddrOnInfo+"\n";
        sResults += "   DisplayBalanceOnInfo:"+DisplayBalanceOnInfo+"\n";
        sResults += "   AllowPasscodeChangeOnInfo:"+AllowPasscodeChangeOnInfo+"\n";
        sResults += "   AllowEmailAddrChangeOnInfo:"+AllowEmailAddrChangeOnInfo+"\n";
        sResults += "   ReferAFriendViaEmail:"+ReferAFriendViaEmail+"\n";
        sResults += "   ReferAFriendViaSms:"+ReferAFriendViaSms+"\n";
        sResults += "   DisplayRateBannerOnRate:"+DisplayRateBannerOnRate+"\n";
        sResults += "   OfferRateApp:"+OfferRateApp+"\n";
        sResults += "   DisplayRateDisclosure:"+DisplayRateDisclosure+"\n";
        sResults += "   DisplayAboutPageLink:"+DisplayAboutPageLink+"\n";
        sResults += "   AllowSelectLowBalance:"+AllowSelectLowBalance+"\n";
        sResults += "   ShowTimeLeft:"+ShowTimeLeft+"\n";
        sResults += "   FacebookSharing:"+FacebookSharing+"\n";
        sResults += "   DisplayAcctBalance:"+DisplayAcctBalance+"\n";
        sResults += "   CheckBalancePeriodically:"+CheckBalancePeriodically+"\n";
        sResults += "   OfferIMTUFunding:"+OfferIMTUFunding+"\n";
        sResults += "   DisplayIMTUTransactionHistory:"+DisplayIMTUTransactionHistory+"\n";
        sResults += "   PushSetting:"+PushSetting+"\n";
        sResults += "   OfferDeleteCreditCard:"+OfferDeleteCreditCard+"\n";
        sResults += "   AllowPromoCardEntry:"+AllowPromoCardEntry+"\n";
        sResults += "   DisplayNewsfeed:"+DisplayNewsfeed+"\n";
        sResults += "   DisplayMarketingBanner:"+DisplayMarketingBanner+"\n";
        sResults += "   AllowInAppPurchase:"+AllowInAppPurchase+"\n";
        sResults += "   DisplayVideoQuickTour:"+DisplayVideoQuickTour+"\n";
        sResults += "   DisplayCallerId:"+DisplayCallerId+"\n";
        sResults += "   DisplayCSLinkAddFunds:"+DisplayCSLinkAddFunds+"\n";
        sResults += "   DisplayARAddFunds:"+DisplayARAddFunds+"\n";
        // From slot 40 on, the labels use the constant name with its Slot suffix, such as
        // ImtuContactSlot, while earlier lines use the bare flag name. Anything that searches this
        // output must use the labels as written.
        sResults += "   ImtuContactSlot:"+ImtuContact+"\n";
        sResults += "   DisplayRecipientInsightSlot:"+DisplayRecipientInsight+"\n";
        sResults += "   IDTCallingInWhatsAppSlot:"+IDTCallingInWhatsApp+"\n";
        sResults += "   OfferCallInterceptSlot:"+OfferCallIntercept+"\n";
        sResults += "   DisplayRecipientInsightToggleSlot:"+DisplayRecipientInsightToggle+"\n";
        sResults += "   DisplayCCNumOnInfoSlot:"+DisplayCCNumOnInfo+"\n";
        sResults += "   AllowCCNumChangeOnInfoSlot:"+AllowCCNumChangeOnInfo+"\n";
        sResults += "   CreditCardViaUrlSlot:"+CreditCardViaUrl+"\n";
        sResults += "   CustSvcEmailSlot:"+CustSvcEmail+"\n";
        sResults += "   CustSvcNativePhoneSlot:"+CustSvcNativePhone+"\n";
        sResults += "   RetailerAvailableSlot:"+RetailerAvailable+"\n";
        sResults += "   OfferChildAniSlot:"+OfferChildAni+"\n";
        sResults += "   OfferFreeTrialSlot:"+OfferFreeTrial+"\n";
        sResults += "   OfferOnlineAcctCenterSlot:"+OfferOnlineAcctCenter+"\n";
        sResults += "   AutoPushNotificationOptInSlot:"+AutoPushNotificationOptIn+"\n";
        sResults += "   BalanceNoExpireSlot:"+BalanceNoExpire+"\n";
        sResults += "   DMTUOfferedSlot:"+DMTUOffered+"\n";
        sResults += "   AccountUsedSecurityCodeSlot:"+AccountUsedSecurityCode+"\n";
        sResults += "   CardSoldAtRetailerSlot:"+CardSoldAtRetailer+"\n";
        sResults += "   FirstTimeFundingFlowSlot:"+FirstTimeFundingFlow+"\n";
        sResults += "   DisplayEmailNotificationSettingSlot:"+DisplayEmailNotificationSetting+"\n";
        sResults += "   DisplaySmsNotificationSettingSlot:"+DisplaySmsNotificationSetting+"\n";
        sResults += "   RefreshAccountDataSlot:"+RefreshAccountData+"\n";
        sResults += "   UnlimitedPlansSlot:"+UnlimitedPlans+"\n";
        sResults += "   MoneyTransferSlot:"+MoneyTransfer+"\n";
        sResults += "   P2PMessageOfferedSlot:"+P2PMessageOffered+"\n";
        sResults += "   BossSharedOfferedSlot:"+BossShared+"\n";
        sResults += "   AllowNonSimDeviceSlot:"+AllowNonSimDevice+"\n";
        sResults += "   RAFViaFacebookSlot:"+RAFViaFacebook+"\n";
        sResults += "   RAFViaWhatsAppSlot:"+RAFViaWhatsApp+"\n";
        sResults += "   UseFacebookProfileSlot:"+UseFacebookProfile+"\n";
        sResults += "   OfferHeartCameraSlot:"+OfferHeartCamera+"\n";
        sResults += "   RAFRewardOfferedSlot:"+RAFRewardOffered+"\n";
        sResults += "   MsgEventRecordsSlot:"+MsgEventRecords+"\n";
        sResults += "   VoiceEventRecordsSlot:"+VoiceEventRecords+"\n";
        sResults += "   P2PFundStoreSlot:"+P2PFundStore+"\n";
        sResults += "   CashOtherCtrySlot:"+CashOtherCtry+"\n";
        sResults += "   AppboySlot:"+Appboy+"\n";
        sResults += "   InclTaxSlot:"+InclTax+"\n";
        sResults += "   AllowVoucherPromoCodeSlot:"+AllowVoucherPromoCode+"\n";
        sResults += "   AllowGooglePlayPromoCodeSlot:"+AllowGooglePlayPromoCode+"\n";
        sResults += "   PushPopupUnusedSlot:"+PushPopupUnused+"\n";
        sResults += "   InclBRHeroSlot:"+InclBRHero+"\n";
        sResults += "   OfferCSFromBRHeroSlot:"+OfferCSFromBRHero+"\n";
        sResults += "   RequestOptInSinglePopUpSlot:"+RequestOptInSinglePopUp+"\n";
        sResults += "   P2PVoiceOfferedSlot:"+P2PVoiceOffered+"\n";
        sResults += "   ScrambleSlot:"+Scramble+"\n";
        sResults += "   HDExternalDataSlot:"+HDExternalData+"\n";
        sResults += "   OfferFAQSlot:"+OfferFAQ+"\n";
        sResults += "   RequireARSlot:"+RequireAR+"\n";
        sResults += "   LivePersonChatSlot:"+LivePersonChat+"\n";
        // MinutesOverlay, slot 91, is the last flag line; a new slot needs its own line added here
        // to appear in the dump.
        sResults += "   MinutesOverlaySlot:"+MinutesOverlay+"\n";
        // featuresLoaded is printed after all 91 flags, so the dump also shows whether the flags
        // were reported as loaded at the time.
        sResults += "   featuresLoaded:"+featuresLoaded+"\n";
        return sResults;
    }
}
