/*
 * Receives the contact lookup result for the number being called and fills in the call screen's
 * name and avatar. It reads the attempted number from preferences3 and formats it for display.
 * When the result code is 0, it takes the first result bundle. The best available data goes to
 * appHelper.bindAvatar, and the display name comes from the bundle that call returns, falling back
 * to the raw number.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.obnezo.sdk.data.Contact;

import java.util.ArrayList;

import net.synovo.um.android.helper.BundleResultListener;
import net.synovo.um.android.helper.ContactHelper;
import net.synovo.um.android.object.BaseViewHolder;
import net.synovo.um.android.util.KeyboardHelper;

class InAppCallingActivity$8
  implements BundleResultListener
{
  private final InAppCallingActivity activity;

  InAppCallingActivity$8(InAppCallingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onResult(int resultCode, ArrayList<Bundle> results)
  {
    InAppCallingActivity.setContactLoader(this.activity, null);
    // lastNumber is reset first, so a missing preferences3 leaves it empty rather than holding an
    // older number. An empty number leaves normalizedNumber null.
    this.activity.lastNumber = "";
    if (this.activity.preferences3 != null) {
      this.activity.lastNumber = this.activity.preferences3.getString("callAttemptNum", "");
    }
    String normalizedNumber;
    if (!TextUtils.isEmpty(this.activity.lastNumber)) {
      normalizedNumber = ContactHelper.normalizeNumber(this.activity, this.activity.lastNumber);
    } else {
      normalizedNumber = null;
    }
    InAppCallingActivity.setFormattedNumber(this.activity, KeyboardHelper.formatNumber(this.activity, this.activity.lastNumber));
    Bundle contactBundle;
    String contactId;
    // Only the first bundle is used, and only for result code 0 with a non-empty list. Otherwise
    // contactBundle and contactId stay null.
    if ((resultCode == 0) && (results != null) && (results.size() > 0))
    {
      contactBundle = results.get(0);
      if (contactBundle != null)
      {
        contactId = contactBundle.getString("ContactId");
        contactBundle.getString("LookUpKey");
      }
      else
      {
        contactId = null;
      }
    }
    else
    {
      contactBundle = null;
      contactId = null;
    }
    BaseViewHolder viewHolder = new BaseViewHolder();
    viewHolder.setAvatarView(this.activity.avatarLayout);
    viewHolder.setTag(InAppCallingActivity.TAG);
    Bundle avatarBundle;
    if (this.activity.appHelper != null)
    {
      // With audioRouteKey "contactLevel", the contact is found by number and contact id, and a
      // bare contactId can also be bound. Any other key, including none, looks the contact up by
      // number only. Without a non-empty contact bundle, and in the contactLevel case without a
      // contactId, the raw lastNumber is bound.
      if ((!TextUtils.isEmpty(this.activity.audioRouteKey)) && (this.activity.audioRouteKey.equals("contactLevel")))
      {
        Contact contact = ContactHelper.findContact(this.activity, normalizedNumber, contactId);
        if ((contactBundle != null) && (!contactBundle.isEmpty())) {
          avatarBundle = this.activity.appHelper.bindAvatar(viewHolder, normalizedNumber, contact, contactBundle, this.activity.audioRouteKey);
        } else if (!TextUtils.isEmpty(contactId)) {
          avatarBundle = this.activity.appHelper.bindAvatar(viewHolder, contactId, null, this.activity.audioRouteKey);
        } else {
          avatarBundle = this.activity.appHelper.bindAvatar(viewHolder, this.activity.lastNumber, this.activity.audioRouteKey);
        }
      }
      else
      {
        Contact contact = ContactHelper.findContactByNumber(this.activity, normalizedNumber);
        if ((contactBundle != null) && (!contactBundle.isEmpty())) {
          avatarBundle = this.activity.appHelper.bindAvatar(viewHolder, normalizedNumber, contact, contactBundle, this.activity.audioRouteKey);
        } else {
          avatarBundle = this.activity.appHelper.bindAvatar(viewHolder, this.activity.lastNumber, this.activity.audioRouteKey);
        }
      }
    }
    else
    {
      avatarBundle = null;
    }
    String fallbackName = this.activity.lastNumber;
    String displayName;
    // The assignment inside the condition reads DisplayName. A null or empty bundle, a missing
    // appHelper, or an empty name falls back to lastNumber.
    if ((avatarBundle == null) || (avatarBundle.isEmpty()) || (TextUtils.isEmpty(displayName = avatarBundle.getString("DisplayName", null)))) {
      displayName = fallbackName;
    }
    InAppCallingActivity.setDisplayName(this.activity, displayName);
  }
}
