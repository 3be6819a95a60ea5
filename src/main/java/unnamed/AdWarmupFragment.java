/*
 * Shows a page whose address comes from the fragment's arguments: onCreateView inflates the
 * ad_warmup_fragment layout through data binding and hands the binding the string stored under
 * EXTRA_WARMUP_URL.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import net.synovo.um.android.bossrevapp.R;

/**
 * Fragment that binds the url given in the "EXTRA_WARMUP_URL" argument to its layout.
 */
public class AdWarmupFragment extends Fragment {

    public static final String TAG = AdWarmupFragment.class.getName();

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        WebViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.ad_warmup_fragment, container, false);
        binding.setUrl(getArguments().getString("EXTRA_WARMUP_URL"));
        return binding.getRoot();
    }
}
