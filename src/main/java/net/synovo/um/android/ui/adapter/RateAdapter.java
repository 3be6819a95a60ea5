package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.PhoneNumberHelper;

/**
 * The numbers of a contact with the rate of calling each (the contact's profile dialog): a row per
 * phone row of the cursor, its label and number and the rate of its destination ("free" on the
 * app: P2P). A tap calls the number and closes the dialog.
 */
public final class RateAdapter extends ContactCursorAdapter<RateAdapter.ViewHolder> {

    public interface DismissListener {
        void requestDismiss();
    }

    private final DismissListener dismissListener;
    private CacheLabels cacheLabels;
    private String contactId;
    private String displayName;
    private int p2pCount;
    private List<DestinationRate> rates = new ArrayList<DestinationRate>();

    public RateAdapter(Context context, DismissListener dismissListener) {
        super(context, null);
        this.dismissListener = dismissListener;
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView number;
        final TextView rate;

        ViewHolder(View view) {
            super(view);
            number = view.findViewById(android.R.id.text1);
            rate = view.findViewById(android.R.id.text2);
        }
    }

    public void setCacheLabels(CacheLabels cacheLabels) {
        this.cacheLabels = cacheLabels;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** How many of the numbers are on the app (their calls are app-to-app). */
    public void setP2pCount(int p2pCount) {
        this.p2pCount = p2pCount;
    }

    public void setRates(List<DestinationRate> rates) {
        this.rates = rates != null ? new ArrayList<DestinationRate>(rates) : new ArrayList<DestinationRate>();
    }

    private DestinationRate rateOf(String normalized) {
        if (TextUtils.isEmpty(normalized)) {
            return null;
        }
        for (DestinationRate rate : rates) {
            if (rate != null && !TextUtils.isEmpty(rate.location)
                    && normalized.equals(PhoneNumberHelper.normalize(rate.location))) {
                return rate;
            }
        }
        return null;
    }

    private String label(String name, String fallback) {
        String value = cacheLabels != null ? cacheLabels.getLabelValue(name) : null;
        return TextUtils.isEmpty(value) ? fallback : value;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Bundle row = getRow(position);
        if (row == null) {
            return;
        }
        final String number = row.getString("PhoneNumber");
        final String normalized = row.getString("PhoneNumberNormalized");
        final boolean p2p = "1".equals(row.getString("IsP2P")) || (p2pCount > 0 && getItemCount() == 1);
        holder.number.setText(number != null ? number : "");
        DestinationRate rate = rateOf(normalized);
        String rateText;
        if (p2p) {
            rateText = label(CacheLabels.FREE, CacheLabels.FREE);
        } else if (rate != null) {
            rateText = !TextUtils.isEmpty(rate.label) ? rate.label : (rate.vRate != null ? rate.vRate : "");
        } else {
            rateText = "";
        }
        holder.rate.setText(rateText);
        holder.itemView.setOnClickListener(v -> {
            String dial = !TextUtils.isEmpty(normalized) ? normalized : number;
            if (CallHelper.startCall(context, "RateAdapter", contactId, dial, displayName, null, p2p, null)
                    && dismissListener != null) {
                dismissListener.requestDismiss();
            }
        });
    }
}
