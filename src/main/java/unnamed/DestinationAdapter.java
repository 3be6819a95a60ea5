/*
 * Shows CallingPlanDestination entries in a RecyclerView using data binding. onCreateViewHolder
 * inflates the calling_plan_destination layout into a binding and wraps it in a
 * DestinationViewHolder. onBindViewHolder then gives that binding the destination at the position
 * and a new LocaleInfo. Callers fill the public destinations list themselves, and the adapter
 * makes no notify calls of its own.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDestination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

/**
 * Adapter for list of Calling Plans destinations.
 */
public class DestinationAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 until callers add destinations.
     */
    public final List<CallingPlanDestination> destinations = new ArrayList<>();

    public DestinationAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return destinations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates DestinationViewHolder
        // instances.
        DestinationViewHolder itemViewHolder = (DestinationViewHolder) viewHolder;
        CallingPlanDestination destination = destinations.get(position);
        itemViewHolder.binding.setDestination(destination);
        // A fresh LocaleInfo on each bind reads the device language at bind time, so a language
        // change shows up on rows bound afterwards.
        itemViewHolder.binding.setState(new LocaleInfo());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches the item view itself.
        CallingPlanDestinationsBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.calling_plan_destination, parent, false);
        return new DestinationViewHolder(binding);
    }

    public static class DestinationViewHolder extends RecyclerView.ViewHolder {
        public final CallingPlanDestinationsBinding binding;

        public DestinationViewHolder(CallingPlanDestinationsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static class LocaleInfo {
        public final String countryCode;
        public final Locale locale;

        {
            // Runs on every LocaleInfo construction: the device language, reduced by AppUtils to a
            // supported language or the default.
            countryCode = AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage());
            locale = new Locale(countryCode);
        }
    }
}
