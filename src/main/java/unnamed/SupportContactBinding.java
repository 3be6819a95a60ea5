/*
 * Binds a SupportCallPresenter to the support screen: the presenter's phoneSupported flag shows or
 * hides the card and subtitle views, and three click listeners close the screen, start a support
 * call or write a support email. Replacing the item and observed field changes set bits in
 * dirtyFlags. executeBindings takes and clears those bits under the lock before applying
 * visibility, and it sets the listeners only on a full invalidation. Clicks reach onPositionClick
 * with the position each listener was created with, and each branch does nothing when no presenter
 * is bound. The email branch checks the support address, gathers app and device details and starts
 * a mailto SENDTO intent.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

public class SupportContactBinding extends ActivitySupportBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views mapped here by id, at indices 6 to 11, carry no binding tag; mapBindings puts them
        // in the same array as the tagged views 0 to 5.
        sViewsWithIds.put(R.id.support_divider, 6);
        sViewsWithIds.put(R.id.support_contact_boss_logo, 7);
        sViewsWithIds.put(R.id.support_contact_boss_label, 8);
        sViewsWithIds.put(R.id.support_contact_boss_call_container, 9);
        sViewsWithIds.put(R.id.support_contact_boss_call_btm, 10);
        sViewsWithIds.put(R.id.support_email_us_label, 11);
    }
    @Nullable
    public final View.OnClickListener callListener;
    @Nullable
    public final View.OnClickListener closeListener;
    @Nullable
    public final View.OnClickListener emailListener;
    /**
     * Bit 0x1 marks a new or wholly changed presenter, 0x2 a change to field 415, and 0x4 a full
     * invalidation.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout supportRoot;

    public SupportContactBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The twelve resolved views go to a private constructor so they can be handed to the
        // superclass within its constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private SupportContactBinding(DataBindingComponent bindingComponent, View root, Object[] objectIds) {
        // These indices must match sViewsWithIds and the layout's tags; for example, index 10 is
        // the view mapped from support_contact_boss_call_btm.
        super(bindingComponent, root, 1,
              (ImageView) objectIds[1],
              (CardView) objectIds[3],
              (ImageView) objectIds[10],
              (FrameLayout) objectIds[9],
              (TextView) objectIds[8],
              (ImageView) objectIds[7],
              (View) objectIds[6],
              (TextView) objectIds[11],
              (TextView) objectIds[5],
              (TextView) objectIds[2]);

        icon.setTag(null);
        card.setTag(null);
        ((LinearLayout) objectIds[0]).setTag(null);
        supportRoot = (ConstraintLayout) objectIds[4];
        supportRoot.setTag(null);
        title.setTag(null);
        subtitle.setTag(null);

        setRootTag(root);
        // Position numbers tie each listener to its branch in onPositionClick: 1 finishes the
        // activity (icon), 2 calls support (supportRoot), 3 sends an email (title).
        callListener = new PositionClickListener(this, 2);
        emailListener = new PositionClickListener(this, 3);
        closeListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeItem((SupportCallPresenter) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Any other field id returns false and leaves the flags untouched.
     */
    private boolean onChangeItem(SupportCallPresenter item, int fieldId) {
        if (fieldId == 0) {

            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 415) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        if (622 == variableId) {
            setItem((SupportCallPresenter) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable SupportCallPresenter item) {

        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        boolean isPhoneSupported = false;
        int profile = 0;
        SupportCallPresenter textVisibility = item;
        // Mask 7 covers all three bits, so visibility is recomputed on any change; a null
        // presenter reads as not supported and hides both views.
        long rootVisibility = dirtyFlags & 7;
        if (rootVisibility != 0) {
            if (textVisibility != null) {
                isPhoneSupported = textVisibility.phoneSupported;
            }
            if (rootVisibility != 0) {
                if (isPhoneSupported) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            if (isPhoneSupported) {
                profile = View.VISIBLE;
            } else {
                profile = View.GONE;
            }
        }
        // The listeners never change, so they are set only on a full invalidation.
        if ((4L & dirtyFlags) != 0) {
            this.icon.setOnClickListener(closeListener);
            this.supportRoot.setOnClickListener(callListener);
            this.title.setOnClickListener(emailListener);
        }
        if ((7L & dirtyFlags) != 0) {
            this.card.setVisibility(profile);

            this.subtitle.setVisibility(profile);
        }

    }

    @Override
    public final void onPositionClick(int position, View view) {
        boolean hasItem = true;
        SupportCallPresenter rulesManager;
        SupportCallPresenter presenter;
        switch (position) {
            case 1:
                rulesManager = this.item;
                // Each branch re-reads item at click time, so a click after setItem(null) is
                // ignored.
                if (rulesManager == null) {
                    hasItem = false;
                }

                if (hasItem) {
                    rulesManager.activity.finish();
                }
                break;
            case 2:
                presenter = this.item;
                if (presenter == null) {
                    hasItem = false;
                }

                if (hasItem) {
                    presenter.callSupport();
                }
                break;
            case 3:
                presenter = this.item;
                if (presenter == null) {
                    hasItem = false;
                }

                if (hasItem) {
                    // An empty address shows a waiting message, and the literal
                    // SUPPORT_NOT_AVAILABLE shows an unsupported-country message; in both cases
                    // the branch stops before any intent is built.
                    if (TextUtils.isEmpty(presenter.supportEmail)) {
                        Toast.makeText(presenter.activity, presenter.activity.getString(R.string.support_waiting), Toast.LENGTH_LONG).show();
                        break;
                    }

                    if (presenter.supportEmail.equals("SUPPORT_NOT_AVAILABLE")) {
                        Toast.makeText(presenter.activity, presenter.activity.getString(R.string.support_country_not_support), Toast.LENGTH_LONG).show();
                        break;
                    }

                    String versionName = "";
                    String packageName;

                    // If the package lookup fails, the package name becomes empty and the version
                    // name keeps its empty default, so the email is still sent.
                    try {
                        PackageInfo packageInfo = presenter.activity.getPackageManager()
                                .getPackageInfo(presenter.activity.getPackageName(), 0);
                        versionName = packageInfo.versionName;
                        packageName = packageInfo.packageName;
                    } catch (PackageManager.NameNotFoundException e) {
                        packageName = "";
                    }

                    String regionCode = null;
                    // No phone number, or a null region code, leaves the region text empty.
                    if (!TextUtils.isEmpty(presenter.phoneNumber)) {
                        regionCode = PhoneFormatter.regionCode(presenter.phoneNumber);
                    }
                    String regionText = regionCode != null ? regionCode : "";

                    String subject = presenter.activity.getString(R.string.settings_contact_us_email_subject);
                    // The arguments fill the body format string in order: phone, upper-cased
                    // region, package, version, platform, OS release, locale, brand and model.
                    String body = presenter.activity.getString(R.string.settings_contact_us_email_body,
                            presenter.phoneNumber, regionText.toUpperCase(), packageName, versionName, "Android",
                            Build.VERSION.RELEASE, Locale.getDefault().toString(), Build.BRAND, Build.MODEL);
                    // SENDTO with a bare mailto: URI targets email apps, and the address goes in
                    // EXTRA_EMAIL as a one-element array.
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{presenter.supportEmail});
                    intent.putExtra("android.intent.extra.SUBJECT", subject);
                    intent.putExtra("android.intent.extra.TEXT", body);
                    presenter.activity.startActivity(intent);
                }
                break;
            default:
        }

    }
}
