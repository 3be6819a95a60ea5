/*
 * Data-binding adapters that push model values into Android views: visibility, text with bold
 * pattern matches, avatars and other images, RecyclerView data, text colour and gradient,
 * backgrounds and the toolbar. Most image adapters first cancel any pending ImageLoader3 request
 * on the view and clear its drawable. They then either show a fallback or build an ImageRequest2
 * with transforms and start it with into(). Avatar binding funnels through one path:
 * bindAvatarDisplayDetails and bindAvatarCallDetails derive an optional country code and call
 * bindAvatar. With no avatar URI, bindAvatar hands that code to loadAvatar, which loads a flag
 * asset instead.
 */
package unnamed;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BindingAdapters {
    /** A call screen's chat button shows only for a contact that has a conversation to open. */
    @BindingAdapter("conversationButtonVisibility")
    public static void bindConversationButtonVisibility(View view, @Nullable DisplayDetails contact) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        view.setVisibility(contact != null && contact.hasConversationId() ? View.VISIBLE : View.GONE);
    }

    /**
     * Picks the animation resource from the flag and applies the same visibility value twice: once
     * before the animation starts and again in onAnimationEnd, so the view holds that state once
     * the animation stops.
     */
    @BindingAdapter("animateVisibility")
    public static void animateVisibility(View view, boolean isVisible) {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(),
                isVisible ? R.anim.to_alpha : R.anim.from_alpha);
        view.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(isVisible ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    @BindingAdapter("phoneLabelForDisplayDetails")
    public static void bindPhoneLabel(TextView label, DisplayDetails displayDetails) {
        // Null details leave whatever text the label already shows.
        if (displayDetails == null) return;

        // Group calls get a fixed label; only single contacts show their phone label.
        if (displayDetails.isGroup()) {
            label.setText(R.string.call_label_group_call);
        } else {
            String phoneLabel = displayDetails.getContactPhoneLabel();
            label.setText(AppUtils.formatPhoneLabel(phoneLabel, label.getContext()));
        }
    }

    /**
     * Each non-overlapping match of the pattern is made bold, for example pattern "an" over
     * "banana" bolds the ranges 1 to 3 and 3 to 5.
     */
    @BindingAdapter({"highlightText", "textHighlightPattern"})
    public static void bindHighlightText(TextView tv, String text, @Nullable Pattern pattern) {
        if (!TextUtils.isEmpty(text)) {
            if (pattern != null) {
                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    // Patterns that can match empty text would give zero-length ranges, which
                    // SpannableStringBuilder rejects for SPAN_EXCLUSIVE_EXCLUSIVE spans, so those
                    // matches are skipped.
                    if (matcher.end() - matcher.start() > 0) {
                        spannable.setSpan(new StyleSpan(Typeface.BOLD),
                                matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tv.setText(spannable);
            } else {
                SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                tv.setText(spannable);
            }
        } else {
            // Null or empty text is passed straight through, which clears the view.
            tv.setText(text);
        }
    }

    /**
     * Cancelling first stops a late result from an earlier binding of a reused view from
     * overwriting this one. A null URI shows the default avatar at once. Otherwise the sized URI
     * is loaded, cropped to a circle, with the default avatar as placeholder.
     */
    @BindingAdapter("settingAvatarUri")
    public static void bindAvatarUri(ImageView avatarImage, Uri avatarUri) {
        ImageLoader3 imageLoader = ImageLoader3.get();
        imageLoader.cancelRequest(avatarImage);
        avatarImage.setImageDrawable(null);
        if (avatarUri == null) {
            avatarImage.setImageDrawable(AppCompatResources
                    .getDrawable(avatarImage.getContext(), R.drawable.ic_user_avatar_default));
            return;
        }
        ImageRequest2 builder = imageLoader.loadUri(CommonUtils3.buildSizedUri(avatarUri, 2));
        builder.placeholder(R.drawable.ic_user_avatar_default);
        builder.data.transform(new CropCircleTransformation());
        builder.into(avatarImage, null);
    }

    /**
     * A null URI leaves the view empty. Otherwise the image fits inside the attachment dimensions
     * without ever being enlarged, gets rounded corners, and the given callback hears the load
     * result.
     */
    @BindingAdapter({"singleChatAttachment", "imageLoadingCallback"})
    public static void bindSingleChatAttachment(ImageView attachment, Uri attachmentUri, AvatarDrawable callback) {
        ImageLoader3 imageLoader = ImageLoader3.get();
        imageLoader.cancelRequest(attachment);
        attachment.setImageDrawable(null);
        if (attachmentUri == null) return;

        ImageRequest2 builder = imageLoader.loadUri(attachmentUri);
        builder.resizeDimen(R.dimen.singlechat_attachment_max_width, R.dimen.msg_context_menu_attachment_height);
        builder.centerInside();
        builder.onlyScaleDown();
        builder.data.transform(new RoundedCornersTransformation(
                -1, (int) AppUtils2.dpToPx(attachment.getContext(), 16.0F), false));
        builder.into(attachment, callback);
    }

    /**
     * Only acts when the RecyclerView already has an adapter, whose data set is replaced with the
     * given cards.
     */
    @SuppressWarnings("unchecked")
    @BindingAdapter(requireAll = false, value = {"allCards", "itemViewCacheSize"})
    public static void bindAllCards(RecyclerView rv,
                                    List<BaseFlexibleItem> cards,
                                    Integer viewCacheSize) {
        if (cards != null) {
            int cardsSize = cards.size();
        }

        FlexibleAdapter adapter = (ContactListAdapter) rv.getAdapter();
        if (adapter != null) {
            // The view's own id is used as a tag key that marks the cache size as set, so it is
            // applied once per RecyclerView and later bindings skip it.
            if (viewCacheSize != null && viewCacheSize > 0 && rv.getTag(rv.getId()) == null) {
                rv.setItemViewCacheSize(viewCacheSize);
                rv.setTag(rv.getId(), Boolean.TRUE);
            }
            adapter.updateDataSet(cards, true);
        }
    }

    /**
     * Cover mode blurs with radius 25 over the call background placeholder. Otherwise the image is
     * circle-cropped without a fade. With no URI but a country code, the flag asset is loaded
     * instead. With neither, the view is left empty and its visibility unchanged.
     */
    @BindingAdapter(requireAll = false, value = {"avatarUri", "countryIsoCode", "isCover"})
    public static void bindAvatar(ImageView avatarImage,
                                  Uri avatarUri,
                                  String countryIsoCode,
                                  boolean isCover) {
        ImageLoader3 imageLoader = ImageLoader3.get();
        imageLoader.cancelRequest(avatarImage);
        avatarImage.setImageDrawable(null);
        if (avatarUri != null) {
            // Cover mode asks for sized variant 2 and circle avatars for variant 0.
            ImageRequest2 builder = imageLoader.loadUri(CommonUtils3.buildSizedUri(avatarUri, isCover ? 2 : 0));
            if (isCover) {
                builder.data.transform(new BlurTransformation(avatarImage.getContext(), 25));
                builder.placeholder(R.drawable.call_default_bg);
            } else {
                builder.data.transform(new CropCircleTransformation());
                builder.noFade();
            }
            // Only this branch forces the view visible; the flag path leaves visibility as it is.
            avatarImage.setVisibility(View.VISIBLE);
            try {
                builder.centerCrop();
                builder.deferred = true;
                // Failures while building or starting the request are logged and do not stop the
                // binding.
                builder.into(avatarImage, new ImageLoadFallbackCallback(countryIsoCode, avatarImage, isCover));
            } catch (Exception e) {
                Logger.logger.error(e);
            }
        } else if (!TextUtils.isEmpty(countryIsoCode)) {
            loadAvatar(imageLoader, avatarImage, countryIsoCode, isCover);
        }
    }

    /**
     * Loads the flag image for a country code. Cover mode blurs it and uses the call background
     * both as placeholder and on error. Otherwise it is circle-cropped with transparent
     * placeholder and error drawables, so nothing shows while it loads or if it fails.
     */
    public static void loadAvatar(@NonNull ImageLoader3 imageLoader,
                                  ImageView avatarImage,
                                  @NonNull String countryIsoCode,
                                  boolean isCover) {
        ImageRequest2 builder = imageLoader.loadPath(BindingAdaptersKt.getFlagAssetPath(countryIsoCode));
        if (isCover) {
            builder.data.transform(new BlurTransformation(avatarImage.getContext(), 25));
            builder.placeholder(R.drawable.call_default_bg);
            builder.error(ContextCompat.getDrawable(avatarImage.getContext(), R.drawable.call_default_bg));
        } else {
            builder.data.transform(new CropCircleTransformation());
            // transparent placeholder, set with the same checks as placeholder(Drawable)
            ColorDrawable placeholder = new ColorDrawable(Color.TRANSPARENT);
            if (!builder.placeholderEnabled) {
                throw new IllegalStateException("Already explicitly declared as no placeholder.");
            }
            if (builder.placeholderResId != 0) {
                throw new IllegalStateException("Placeholder image already set.");
            }
            // Set on the field directly once the guards pass.
            builder.placeholderDrawable = placeholder;
            builder.error(new ColorDrawable(Color.TRANSPARENT));
        }
        try {
            builder.centerCrop();
            builder.deferred = true;
            builder.into(avatarImage, null);
        } catch (Exception e) {
            Logger.logger.error(e);
        }
    }

    /**
     * A country code is worked out only when the contact has no initials. It comes first from
     * normalizedNumber and then from the number resolved with the user's own number. The result is
     * passed with the display avatar URI to bindAvatar.
     */
    @BindingAdapter(requireAll = false, value = {"avatarDisplayDetails", "isCover", "userProfileNumber", "normalizedNumber"})
    public static void bindAvatarDisplayDetails(ImageView avatarImage,
                                                DisplayDetails displayDetails,
                                                boolean isCover,
                                                String userPhoneNumber,
                                                String normalizedNumber) {
        if (displayDetails == null) return;

        String countryIsoCode = null;
        if (TextUtils.isEmpty(displayDetails.getAvatarInitials())) {
            if (!TextUtils.isEmpty(normalizedNumber)) {
                countryIsoCode = PhoneFormatter.getCountryIsoCode(normalizedNumber);
            }
            // Also covers a normalizedNumber that is present but yields no country code.
            if (TextUtils.isEmpty(countryIsoCode)) {
                countryIsoCode = PhoneFormatter.getCountryIsoCode(displayDetails.resolvePhoneNumber(userPhoneNumber));
            }
        }

        bindAvatar(
                avatarImage, displayDetails.getDisplayAvatarUri(), countryIsoCode, isCover);
    }

    /**
     * Call screens always use the circular, non-cover style, and take a country code only from the
     * plain phone number.
     */
    @BindingAdapter("avatarCallDisplayDetails")
    public static void bindAvatarCallDetails(ImageView avatarImage, DisplayDetails displayDetails) {
        if (displayDetails == null) return;

        String countryIsoCode = null;
        // Falls back to the phone number's country only when there are no initials.
        if (TextUtils.isEmpty(displayDetails.getInitials())) {
            countryIsoCode = PhoneFormatter.getCountryIsoCode(displayDetails.getPhoneNumber());
        }

        bindAvatar(avatarImage, displayDetails.getDisplayAvatarUri(), countryIsoCode, false);
    }

    /**
     * Only works when the cover's parent is a ConstraintLayout. The current constraints are
     * cloned, a height-from-width ratio is set for the cover, and the constraints are applied
     * back. For example, a measured width of 1080 and a ratio of 1.5 gives "H,1080:720".
     */
    @BindingAdapter("crmCardAspectRatio")
    public static void bindCrmCardAspectRatio(ImageView cover, BannerInfo bannerInfo) {
        if (bannerInfo == null) return;

        if (cover.getParent() instanceof ConstraintLayout) {
            ConstraintLayout layout = (ConstraintLayout) cover.getParent();
            ConstraintSet cset = new ConstraintSet();
            cset.clone(layout);

            float ratio = bannerInfo.aspectRatio;
            int coverWidth = cover.getMeasuredWidth();
            cset.setDimensionRatio(
                    cover.getId(), "H," + coverWidth + ":" + (int) (coverWidth / ratio));
            cset.applyTo(layout);
        }
    }

    /**
     * clearContent wins over the date. Otherwise the long is formatted as epoch milliseconds with
     * the given pattern in the default locale, and a new formatter is built on each call.
     */
    @BindingAdapter({"dateText", "dateFormat", "clearContent"})
    public static void bindDateText(TextView dateTv, long date, String format, boolean clearContent) {
        if (clearContent) {
            dateTv.setText(null);
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        dateTv.setText(sdf.format(date));
    }

    /**
     * Resource id 0 clears the image; any other id goes through the image loader after cancelling
     * a pending request.
     */
    @BindingAdapter("src")
    public static void bindSrc(ImageView iv, @DrawableRes int resId) {
        ImageLoader3 imageLoader = ImageLoader3.get();
        imageLoader.cancelRequest(iv);
        if (resId == 0) {
            iv.setImageDrawable(null);
            return;
        }
        imageLoader.loadResource(resId).into(iv, null);
    }

    /**
     * An empty or null URL clears the image. Otherwise it loads deferred and centre-cropped.
     */
    @BindingAdapter("srcFromURL")
    public static void bindSrcFromUrl(ImageView iv, @Nullable String imgURL) {
        ImageLoader3 imageLoader = ImageLoader3.get();
        imageLoader.cancelRequest(iv);
        if (TextUtils.isEmpty(imgURL)) {
            iv.setImageDrawable(null);
            return;
        }

        ImageRequest2 request = imageLoader.loadPath(imgURL);
        request.deferred = true;
        request.centerCrop();
        request.into(iv, null);
    }

    /**
     * Same as srcFromURL but with no fit or crop applied to the request.
     */
    @BindingAdapter("srcFromURLNoScaling")
    public static void bindSrcFromUrlNoScaling(ImageView iv, @Nullable String imgURL) {
        ImageLoader3 imageLoader = ImageLoader3.get();
        imageLoader.cancelRequest(iv);
        if (TextUtils.isEmpty(imgURL)) {
            iv.setImageDrawable(null);
            return;
        }
        imageLoader.loadPath(imgURL).into(iv, null);
    }

    /**
     * Resource id 0 leaves the view unchanged.
     */
    @BindingAdapter("loopingGif")
    public static final void bindLoopingGif(GifImageView gifImage, @DrawableRes int resId) {
        if (resId == 0) return;

        Resources resources = gifImage.getResources();
        GifDrawable animationDrawable = null;
        try {
            animationDrawable = new GifDrawable(resources, resId);
        } catch (IOException e) {
            // the resource could not be decoded; the view is left as it is
        }
        if (animationDrawable != null) {
            // a loop count of 0 loops forever
            animationDrawable.setLoopCount(0);
            gifImage.setImageDrawable(animationDrawable);
        }
    }

    /**
     * A null URI shows the dark gray colour as the image. Otherwise the image is blurred with
     * radius 25 over the same colour as placeholder.
     */
    @BindingAdapter("profileBgImage")
    public static void bindProfileBgImage(ImageView target, @Nullable Uri imageUri) {
        ImageLoader3 imageLoader = ImageLoader3.get();
        imageLoader.cancelRequest(target);
        if (imageUri == null) {
            target.setImageResource(R.color.app_dark_gray);
            return;
        }
        target.setImageDrawable(null);
        ImageRequest2 builder = imageLoader.loadUri(imageUri);
        builder.data.transform(new BlurTransformation(target.getContext(), 25));
        builder.placeholder(R.color.app_dark_gray);
        try {
            builder.centerCrop();
            builder.deferred = true;
            builder.into(target, null);
        } catch (Exception e) {
            Logger.logger.error(e);
        }
    }

    /**
     * A missing URI or a failed load hides the view with INVISIBLE, so it keeps its layout space.
     * A successful load shows it circle-cropped without a fade.
     */
    @BindingAdapter("profileImageWithoutFlag")
    public static void bindProfileImageWithoutFlag(ImageView target, Uri imageUri) {
        ImageLoader3 imageLoader = ImageLoader3.get();
        imageLoader.cancelRequest(target);
        if (imageUri == null) {
            target.setVisibility(View.INVISIBLE);
            return;
        }
        target.setImageDrawable(null);
        target.setVisibility(View.VISIBLE);
        ImageRequest2 builder = imageLoader.loadUri(imageUri);
        builder.data.transform(new CropCircleTransformation());
        builder.noFade();
        try {
            builder.centerCrop();
            builder.deferred = true;
            builder.into(target, new AvatarDrawable() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception cause) {
                    cause.printStackTrace();
                    target.setVisibility(View.INVISIBLE);
                }
            });
        } catch (Exception e) {
            Logger.logger.error(e);
        }
    }

    /**
     * Needs both items and an adapter; the list and selection flag are submitted and the adapter
     * is set on each binding.
     */
    @BindingAdapter(requireAll = false,
            value = {
                    "items",
                    "adapter",
                    "selected",
                    "scrollToPos"
            })
    public static <M> void bindItems(RecyclerView rv, List<M> items, BaseListAdapter adapter,
                                     boolean selected,
                                     int scrollToPos) {
        if (items == null || adapter == null) return;

        adapter.submitList(items, selected);
        rv.setAdapter(adapter);
        // Position 0 never scrolls, and a target above the item count is skipped: 3 items with
        // scrollToPos 5 returns here.
        if (scrollToPos > 0) {
            int itemCount = adapter.getItemCount();
            if (itemCount < scrollToPos) return;
            // The scroll waits 500 ms after the list is submitted.
            rv.postDelayed(() -> rv.smoothScrollToPosition(scrollToPos), 500);
        }
    }

    @BindingAdapter("textColor")
    public static void bindTextColor(TextView textView, @ColorRes int textColor) {
        // The colour resource is resolved with no theme.
        textView.setTextColor(ResourcesCompat.getColor(textView.getContext().getResources(), textColor, null));
    }

    @BindingAdapter({"textViewGradientStartColor", "textViewGradientEndColor"})
    public static void bindTextViewGradient(TextView tv, int gradientStartColor, int gradientEndColor) {
        // The gradient runs from the bottom-left to the top-right of the view's current size and
        // is set as the paint shader, so it colours the glyphs rather than the background.
        LinearGradient textGradient =
                new LinearGradient(0, tv.getHeight(), tv.getWidth(), 0,
                        gradientStartColor,
                        gradientEndColor,
                        Shader.TileMode.CLAMP);
        tv.getPaint().setShader(textGradient);
    }

    @BindingAdapter("backgroundDrawable")
    public static void bindBackgroundDrawable(View v, @DrawableRes int id) {
        // Id 0 removes the background.
        if (id == 0) {
            v.setBackground(null);
            return;
        }
        v.setBackground(ContextCompat.getDrawable(v.getContext(), id));
    }

    /**
     * Does nothing without a toolbar and an activity. Otherwise it installs the toolbar as the
     * support action bar, hides the title, shows the up button only when showToolbar is true, and
     * uses the default black back arrow when no icon is given.
     */
    @BindingAdapter(requireAll = false,
            value = {
                    "showToolbar",
                    "activity",
                    "backIcon"
            })
    public static void bindToolbar(Toolbar toolbar,
                                   boolean showToolbar,
                                   BaseActivity activity,
                                   Drawable backIcon) {
        if (toolbar == null) return;
        if (activity == null) return;

        activity.setSupportActionBar(toolbar);
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayShowTitleEnabled(false);
            ab.setDisplayHomeAsUpEnabled(showToolbar);
            if (backIcon == null) {
                ab.setHomeAsUpIndicator(R.drawable.ic_back_arrow_black);
            } else {
                ab.setHomeAsUpIndicator(backIcon);
            }
        }
    }
}
