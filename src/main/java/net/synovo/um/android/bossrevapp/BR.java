package net.synovo.um.android.bossrevapp;

/**
 * Ids of the bindable properties (a normal build generates this class). Bindings and view models in the tree
 * use the numeric ids directly; the named ones here keep the numbers their bindings test for (loading 335,
 * costLabel 163, confirmEnabled 376, confirmLabel 476, tiers 580, tierItems 306, in InAppBalanceBinding;
 * the four properties of ExperimentalSettingsViewModel take the four ids SettingsFeatureBinding tests for,
 * 244, 245, 252, 253, in name order); inAppTiers, snapshot and bullet have no binding in the tree that tests
 * for them and get numbers above the highest one used (634).
 */
public class BR {
    public static final int _all = 0;
    public static final int bullet = 637;
    public static final int confirmEnabled = 376;
    public static final int confirmLabel = 476;
    public static final int costLabel = 163;
    public static final int inAppTiers = 635;
    public static final int loading = 335;
    public static final int paymentEnabled = 244;
    public static final int paymentVisible = 245;
    public static final int snapshot = 636;
    public static final int tierItems = 306;
    public static final int tiers = 580;
    public static final int toggleEnabled = 252;
    public static final int toggleVisible = 253;
}
