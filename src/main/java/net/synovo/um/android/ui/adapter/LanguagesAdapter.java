package net.synovo.um.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

import bo.app.a_2;

import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.ApplicationSettings;

/**
 * The languages the app offers (ApplicationSettings.getAllLanguages), each under its display name,
 * the app's language checked. Tapping another one makes it the app language (AppSettings) and
 * tells the listener whether the language changed.
 */
public class LanguagesAdapter extends BaseAdapter {

    public interface LanguageChangeListener {
        void isLanguageChanged(boolean changed);
    }

    private final Context context;
    private final LanguageChangeListener listener;
    private final List<String> languages = new ArrayList<String>();

    public LanguagesAdapter(Context context) {
        this.context = context;
        this.listener = context instanceof LanguageChangeListener ? (LanguageChangeListener) context : null;
        loadLanguages();
    }

    public void resetLanguages() {
        languages.clear();
        notifyDataSetChanged();
    }

    public void loadLanguages() {
        languages.clear();
        ApplicationSettings settings = ApplicationSettings.createInstance(context.getApplicationContext());
        List<String> all = settings != null ? settings.getAllLanguages() : null;
        if (all != null) {
            languages.addAll(all);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public String getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        final String language = getItem(position);
        ApplicationSettings settings = ApplicationSettings.createInstance(context.getApplicationContext());
        String display = settings != null ? settings.getLanguageDisplay(language) : null;
        row.setText(!TextUtils.isEmpty(display) ? display : language);
        String current = AppSettings.createInstance(context.getApplicationContext()).getAppLanguage();
        row.setChecked(language != null && language.equalsIgnoreCase(current));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings appSettings = AppSettings.createInstance(context.getApplicationContext());
                boolean changed = !language.equalsIgnoreCase(appSettings.getAppLanguage())
                        && appSettings.setAppLanguage(language);
                a_2.c("LanguagesAdapter - select " + language + " changed=" + changed, 5);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.isLanguageChanged(changed);
                }
            }
        });
        return row;
    }
}
