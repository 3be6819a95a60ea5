package net.synovo.um.android.util;

/** The ways of adding funds, passed to the receipt screen as "fundingType". */
public final class FundingType {
    private FundingType() {
    }

    public static final int CREDIT_CARD = 0;
    public static final int VOUCHER = 1;
    public static final int BOSS_SHARE = 2;
    public static final int GOOGLE_PLAY = 3;
}
