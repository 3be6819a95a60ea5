/*
 * Shows a list of FAQ entries taken from a map given to the constructor. onCreateView inflates the
 * layout and finds the ListView. init then reads the map's "faq" entry, keeps its HashMap items
 * and binds them through FaqAdapter. The adapter is attached only if both it and the list view
 * exist.
 */
package net.synovo.um.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.ui.adapter.FaqAdapter;

public final class FAQsFragment extends BaseFragment
{
    public static final String	TAG	= FAQsFragment.class.getSimpleName();

    private FaqAdapter		    adapter;

    private HashMap<String, Object> faqData;
    private ListView				listView;

    public FAQsFragment()
    {
    }

    /**
     * The FAQ map is kept only in this field and not in the arguments Bundle. An instance
     * recreated through the no-argument constructor therefore has no data, and init shows nothing.
     */
    public FAQsFragment(HashMap<String, Object> faqModel)
    {
        a_2.c(TAG + " - instantiation", 5);

        this.faqData = faqModel;
        Bundle arguments = getArguments();
        if(arguments == null)
        {
            arguments = new Bundle();
        }
        // Ensures the fragment always has an arguments Bundle, even an empty one.
        setArguments(arguments);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        a_2.c(TAG + " - onCreateView", 5);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(bi.bm, container, false);

        this.listView = (ListView) rootView.findViewById(as.eN);

        return rootView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        a_2.c(TAG + " - onResume", 5);

    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    /**
     * Builds the FAQ list adapter from the FAQ data.
     */
    @Override
    protected final void init()
    {
        a_2.c(TAG + " - init", 5);

        super.init();

        // Null and non-HashMap items are dropped. A "faq" value that is not an ArrayList leaves
        // adapter unset, so nothing is shown.
        if(this.faqData != null)
        {
            Object faqModel = this.faqData.get("faq");
            ArrayList<Object> list = null;
            if(faqModel != null && faqModel instanceof ArrayList<?>)
            {
                ArrayList<?> faqList = (ArrayList<?>) faqModel;
                list = new ArrayList<Object>();
                for(Object gator : faqList)
                {
                    if(gator != null && gator instanceof HashMap<?, ?>)
                    {
                        list.add(gator);
                    }
                }

                this.adapter = new FaqAdapter(getActivity(), this, as.eN, list);
            }

            if(this.adapter != null && this.listView != null)
            {
                a_2.c(TAG + " - init - setting adapter", 5);

                this.listView.setAdapter(this.adapter);
            }
        }
    }
}
