package com.obnezo.app.settings;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnezo.app.util.AppUtils;

/**
 * The classic main screen's settings ("more") tab. Of its content the tree keeps only the line it
 * shows the app name and version in (AppUtils.getAppNameAndVersionInfo, string app_more_version).
 */
public class MoreFragment extends Fragment {

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView version = new TextView(inflater.getContext());
        version.setGravity(Gravity.CENTER);
        version.setText(AppUtils.getAppNameAndVersionInfo(inflater.getContext()));
        return version;
    }
}
