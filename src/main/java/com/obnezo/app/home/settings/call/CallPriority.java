/*
 * Models one row of the call-type priority list: a type that picks the row's title, description
 * and icon resources, plus enabled, checked and position values that setters can change. equals
 * and hashCode both use all four fields, so a row stops being equal to its old self when it is
 * moved, toggled or retyped. A static data-binding adapter for the srcRes attribute also lives
 * here and loads a drawable into an ImageView.
 */
package com.obnezo.app.home.settings.call;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.BindingAdapter;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ImageLoader3;

/**
 * Kept from code shrinking; the view model saves and loads this class by name through
 * priorityStore.putList and getList.
 */
@Keep
public class CallPriority {
    /**
     * Both flags start true, so a new row counts as enabled and checked until a setter changes it.
     */
    private boolean checked = true;
    private boolean enabled = true;
    /**
     * Index in the shown list; the adapter overwrites it on every bind and the drag callback after
     * each move.
     */
    private int position;
    @NonNull
    private CallPriorityType type;

    @Keep
    public enum CallPriorityType {
        MINUTES,
        WIFI,
        DATA
    }

    public CallPriority(@NonNull CallPriorityType type) {
        this.type = type;
    }

    /**
     * Data binding calls this for any layout view with a srcRes attribute. A request still pending
     * for the view is cancelled first, so an earlier load cannot finish later and replace this
     * image when rows are recycled.
     */
    @BindingAdapter({"srcRes"})
    public static void setImageViewSrcResource(ImageView imageView, @DrawableRes int resId) {
        ImageLoader3 imageManager = ImageLoader3.getInstance();
        imageManager.cancelRequest(imageView);
        imageManager.load(resId).into(imageView, null);
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // instanceof also rejects null, so no separate null check is needed; the same four fields
        // that hashCode mixes in are compared here, keeping the two consistent.
        if (!(o instanceof CallPriority)) {
            return false;
        }
        CallPriority callPriority = (CallPriority) o;
        if (isEnabled() == callPriority.isEnabled() && isChecked() == callPriority.isChecked() && getType() == callPriority.getType() && getPosition() == callPriority.getPosition()) {
            return true;
        }
        return false;
    }

    @StringRes
    public int getDescription() {
        // MINUTES falls to the default branch here, as it does in getIconRes and getTitle.
        switch (getType()) {
            case WIFI:
                return R.string.settings_call_type_item_wifi_description;
            case DATA:
                return R.string.settings_call_type_item_data_description;
            default:
                return R.string.settings_call_type_item_minutes_description;
        }
    }

    @DrawableRes
    public int getIconRes() {
        switch (getType()) {
            case WIFI:
                return R.drawable.ic_wifi_disabled;
            case DATA:
                return R.drawable.ic_data;
            default:
                return R.drawable.ic_ad15_64;
        }
    }

    public int getPosition() {
        return this.position;
    }

    @StringRes
    public int getTitle() {
        switch (getType()) {
            case WIFI:
                return R.string.settings_call_type_item_wifi_heading;
            case DATA:
                return R.string.settings_call_type_item_data_heading;
            default:
                return R.string.settings_call_type_item_minutes_heading;
        }
    }

    public CallPriorityType getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        int hashCode;
        // Starts from a fixed constant per type, ORs in 4096 or 8192 for enabled or not and 65536
        // or 131072 for checked or not, then adds position. For example, a DATA row that is
        // enabled, unchecked and at position 2 gives (922747648 | 4096 | 131072) + 2.
        switch (getType()) {
            case MINUTES:
                hashCode = 922747136;
                break;
            case WIFI:
                hashCode = 922747392;
                break;
            case DATA:
                hashCode = 922747648;
                break;
            default:
                hashCode = 922746880;
                break;
        }
        int i = 4096;
        if (!isEnabled()) {
            i = 8192;
        }
        hashCode |= i;
        i = 65536;
        if (!isChecked()) {
            i = 131072;
        }
        return (hashCode | i) + getPosition();
    }

    public boolean isChecked() {
        return this.checked;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(@NonNull CallPriorityType callPriorityType) {
        this.type = callPriorityType;
    }
}
