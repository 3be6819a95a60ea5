package net.synovo.um.android;

/**
 * Styleables of the older widgets (R.styleable of the app; RoundedImageView's is the library's), under the names
 * the widgets use: each int[] lists a widget's attributes and each Widget_attr is the index of one of them.
 */
public final class CheckViewAttrs {
    private CheckViewAttrs() {
    }

    public static final int[] AutoResizeEditText = net.synovo.um.android.bossrevapp.R.styleable.AutoResizeEditText;
    public static final int AutoResizeEditText_android_textSize = net.synovo.um.android.bossrevapp.R.styleable.AutoResizeEditText_android_textSize;
    public static final int[] AutoResizeTextView = net.synovo.um.android.bossrevapp.R.styleable.AutoResizeTextView;
    public static final int AutoResizeTextView_android_textSize = net.synovo.um.android.bossrevapp.R.styleable.AutoResizeTextView_android_textSize;
    public static final int AutoResizeTextView_enableAutoHeightAdjust = net.synovo.um.android.bossrevapp.R.styleable.AutoResizeTextView_enableAutoHeightAdjust;
    public static final int AutoResizeTextView_enableAutoWidthAdjust = net.synovo.um.android.bossrevapp.R.styleable.AutoResizeTextView_enableAutoWidthAdjust;
    public static final int[] AvatarImageLayout = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout;
    public static final int AvatarImageLayout_android_scaleType = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout_android_scaleType;
    public static final int AvatarImageLayout_android_src = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout_android_src;
    public static final int AvatarImageLayout_enableInitials = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout_enableInitials;
    public static final int AvatarImageLayout_iconBackground = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout_iconBackground;
    public static final int AvatarImageLayout_iconMarginBottom = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout_iconMarginBottom;
    public static final int AvatarImageLayout_iconMarginRight = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout_iconMarginRight;
    public static final int AvatarImageLayout_iconRatio = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout_iconRatio;
    public static final int AvatarImageLayout_resizeDimensionId = net.synovo.um.android.bossrevapp.R.styleable.AvatarImageLayout_resizeDimensionId;
    public static final int[] BaseCheckView = net.synovo.um.android.bossrevapp.R.styleable.BaseCheckView;
    public static final int BaseCheckView_android_clickable = net.synovo.um.android.bossrevapp.R.styleable.BaseCheckView_android_clickable;
    public static final int BaseCheckView_buttonChecked = net.synovo.um.android.bossrevapp.R.styleable.BaseCheckView_buttonChecked;
    public static final int BaseCheckView_enableButtonChecked = net.synovo.um.android.bossrevapp.R.styleable.BaseCheckView_enableButtonChecked;
    public static final int[] BaseImageView = net.synovo.um.android.bossrevapp.R.styleable.BaseImageView;
    public static final int BaseImageView_android_scaleType = net.synovo.um.android.bossrevapp.R.styleable.BaseImageView_android_scaleType;
    public static final int BaseImageView_android_src = net.synovo.um.android.bossrevapp.R.styleable.BaseImageView_android_src;
    public static final int BaseImageView_buttonBackground = net.synovo.um.android.bossrevapp.R.styleable.BaseImageView_buttonBackground;
    public static final int BaseImageView_iconMaxDigit = net.synovo.um.android.bossrevapp.R.styleable.BaseImageView_iconMaxDigit;
    public static final int[] BaseListView = net.synovo.um.android.bossrevapp.R.styleable.BaseListView;
    public static final int BaseListView_baseMaxHeight = net.synovo.um.android.bossrevapp.R.styleable.BaseListView_baseMaxHeight;
    public static final int BaseListView_enableExpand = net.synovo.um.android.bossrevapp.R.styleable.BaseListView_enableExpand;
    public static final int[] BaseView = net.synovo.um.android.bossrevapp.R.styleable.BaseView;
    public static final int[] BaseViewGroup = net.synovo.um.android.bossrevapp.R.styleable.BaseViewGroup;
    public static final int BaseViewGroup_enableHeight = net.synovo.um.android.bossrevapp.R.styleable.BaseViewGroup_enableHeight;
    public static final int BaseViewGroup_passTouchEventToChild = net.synovo.um.android.bossrevapp.R.styleable.BaseViewGroup_passTouchEventToChild;
    public static final int BaseView_android_clickable = net.synovo.um.android.bossrevapp.R.styleable.BaseView_android_clickable;
    public static final int BaseView_enableChildMinHeight = net.synovo.um.android.bossrevapp.R.styleable.BaseView_enableChildMinHeight;
    public static final int BaseView_enableGroup = net.synovo.um.android.bossrevapp.R.styleable.BaseView_enableGroup;
    public static final int BaseView_enableGroupRatioheight = net.synovo.um.android.bossrevapp.R.styleable.BaseView_enableGroupRatioheight;
    public static final int BaseView_enableGroup_check = net.synovo.um.android.bossrevapp.R.styleable.BaseView_enableGroup_check;
    public static final int BaseView_enableGroup_enable = net.synovo.um.android.bossrevapp.R.styleable.BaseView_enableGroup_enable;
    public static final int BaseView_enableGroup_height = net.synovo.um.android.bossrevapp.R.styleable.BaseView_enableGroup_height;
    public static final int BaseView_enableTextSizeAdjust = net.synovo.um.android.bossrevapp.R.styleable.BaseView_enableTextSizeAdjust;
    public static final int BaseView_inflatedLayout = net.synovo.um.android.bossrevapp.R.styleable.BaseView_inflatedLayout;
    public static final int BaseView_lockViewAdjustAfterDraw = net.synovo.um.android.bossrevapp.R.styleable.BaseView_lockViewAdjustAfterDraw;
    public static final int BaseView_ratio = net.synovo.um.android.bossrevapp.R.styleable.BaseView_ratio;
    public static final int[] CustomDynamicContentAutoFitTextView = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentAutoFitTextView;
    public static final int CustomDynamicContentAutoFitTextView_android_text = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentAutoFitTextView_android_text;
    public static final int[] CustomDynamicContentButton = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentButton;
    public static final int CustomDynamicContentButton_android_text = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentButton_android_text;
    public static final int[] CustomDynamicContentRadioButton = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentRadioButton;
    public static final int CustomDynamicContentRadioButton_android_tag = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentRadioButton_android_tag;
    public static final int CustomDynamicContentRadioButton_android_text = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentRadioButton_android_text;
    public static final int[] CustomDynamicContentTextView = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentTextView;
    public static final int CustomDynamicContentTextView_android_text = net.synovo.um.android.bossrevapp.R.styleable.CustomDynamicContentTextView_android_text;
    public static final int[] CustomEditText = net.synovo.um.android.bossrevapp.R.styleable.CustomEditText;
    public static final int CustomEditText_appearOnTrue = net.synovo.um.android.bossrevapp.R.styleable.CustomEditText_appearOnTrue;
    public static final int[] IndexTextView = net.synovo.um.android.bossrevapp.R.styleable.IndexTextView;
    public static final int IndexTextView_clickText = net.synovo.um.android.bossrevapp.R.styleable.IndexTextView_clickText;
    public static final int IndexTextView_clickTextColor = net.synovo.um.android.bossrevapp.R.styleable.IndexTextView_clickTextColor;
    public static final int IndexTextView_clickTextStyle = net.synovo.um.android.bossrevapp.R.styleable.IndexTextView_clickTextStyle;
    public static final int IndexTextView_text1 = net.synovo.um.android.bossrevapp.R.styleable.IndexTextView_text1;
    public static final int IndexTextView_text2 = net.synovo.um.android.bossrevapp.R.styleable.IndexTextView_text2;
    public static final int[] ProgressBarCircular = net.synovo.um.android.bossrevapp.R.styleable.ProgressBarCircular;
    public static final int ProgressBarCircular_progressBarColor = net.synovo.um.android.bossrevapp.R.styleable.ProgressBarCircular_progressBarColor;
    public static final int ProgressBarCircular_progressBarDrawable = net.synovo.um.android.bossrevapp.R.styleable.ProgressBarCircular_progressBarDrawable;
    public static final int[] RoundedImageView = net.synovo.um.android.bossrevapp.R.styleable.RoundedImageView;
    public static final int RoundedImageView_riv_border_color = net.synovo.um.android.bossrevapp.R.styleable.RoundedImageView_riv_border_color;
    public static final int RoundedImageView_riv_border_width = net.synovo.um.android.bossrevapp.R.styleable.RoundedImageView_riv_border_width;
    public static final int RoundedImageView_riv_oval = net.synovo.um.android.bossrevapp.R.styleable.RoundedImageView_riv_oval;
    public static final int[] SearchEditText = net.synovo.um.android.bossrevapp.R.styleable.SearchEditText;
    public static final int SearchEditText_onTouchPadding = net.synovo.um.android.bossrevapp.R.styleable.SearchEditText_onTouchPadding;
    public static final int[] SwitchButton = net.synovo.um.android.bossrevapp.R.styleable.SwitchButton;
    public static final int SwitchButton_kswThumbMarginBottom = net.synovo.um.android.bossrevapp.R.styleable.SwitchButton_kswThumbMarginBottom;
    public static final int SwitchButton_kswThumbMarginLeft = net.synovo.um.android.bossrevapp.R.styleable.SwitchButton_kswThumbMarginLeft;
    public static final int SwitchButton_kswThumbMarginRight = net.synovo.um.android.bossrevapp.R.styleable.SwitchButton_kswThumbMarginRight;
    public static final int SwitchButton_kswThumbMarginTop = net.synovo.um.android.bossrevapp.R.styleable.SwitchButton_kswThumbMarginTop;
    public static final int[] UMV3CustomEditTextLayout = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout;
    public static final int UMV3CustomEditTextLayout_CustomBackground = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_CustomBackground;
    public static final int UMV3CustomEditTextLayout_android_enabled = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_enabled;
    public static final int UMV3CustomEditTextLayout_android_gravity = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_gravity;
    public static final int UMV3CustomEditTextLayout_android_hint = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_hint;
    public static final int UMV3CustomEditTextLayout_android_imeOptions = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_imeOptions;
    public static final int UMV3CustomEditTextLayout_android_inputType = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_inputType;
    public static final int UMV3CustomEditTextLayout_android_maxLength = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_maxLength;
    public static final int UMV3CustomEditTextLayout_android_maxLines = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_maxLines;
    public static final int UMV3CustomEditTextLayout_android_singleLine = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_singleLine;
    public static final int UMV3CustomEditTextLayout_android_textColor = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_textColor;
    public static final int UMV3CustomEditTextLayout_android_textColorHint = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_textColorHint;
    public static final int UMV3CustomEditTextLayout_android_textSize = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_android_textSize;
    public static final int UMV3CustomEditTextLayout_error_textSize = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_error_textSize;
    public static final int UMV3CustomEditTextLayout_error_text_view_id = net.synovo.um.android.bossrevapp.R.styleable.UMV3CustomEditTextLayout_error_text_view_id;
}
