/*
 * Shows the question-and-answer list of one FAQ topic taken from a map given to the constructor.
 * onCreateView does all the work. It puts the "topic" string in the toolbar and the host
 * FAQsActivity's topic header, keeps the HashMap items of the "q-and-a" list, and binds them to
 * the ListView through FaqTopicAdapter. The host activity must be a FAQsActivity.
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

import net.synovo.um.android.ui.adapter.FaqTopicAdapter;
import net.synovo.um.android.ui.activity.FAQsActivity;

public final class FAQsTopicFragment extends BaseFragment
{
    public static final String	TAG	= FAQsTopicFragment.class.getSimpleName();

    private FaqTopicAdapter		adapter;

    private ListView			listView;

    private HashMap<String, Object>	topicData;

    public FAQsTopicFragment()
    {
    }

    /**
     * The topic map is kept only in this field, so an instance recreated through the no-argument
     * constructor shows an empty list.
     */
    public FAQsTopicFragment(HashMap<String, Object> topic)
    {
        this.topicData = topic;

        Bundle arguments = getArguments();
        if(arguments == null)
        {
            arguments = new Bundle();
        }
        setArguments(arguments);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        a_2.c(TAG + " - onCreateView", 5);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(bi.bo, container, false);

        getActivity();
        this.listView = (ListView) rootView.findViewById(as.eQ);

        if(this.topicData != null)
        {
            String topic = (String) this.topicData.get("topic");
            if(topic != null && this.topicData.get("topic") instanceof String)
            {
                // Both the toolbar title and the host activity's header show the topic. The header
                // requires the host to be a FAQsActivity.
                setToolbar2(0, 0, topic);
                ((FAQsActivity) getActivity()).setTopicHeader(topic);
            }

            Object qandaList = this.topicData.get("q-and-a");
            ArrayList<Object> list = null;

            // Null and non-HashMap entries are skipped. A "q-and-a" value that is not an ArrayList
            // leaves adapter unset, so the list stays empty.
            if(qandaList != null && qandaList instanceof ArrayList<?>)
            {
                ArrayList<?> habitList = (ArrayList<?>) qandaList;
                list = new ArrayList<Object>();
                for(Object gator : habitList)
                {
                    if(gator != null && gator instanceof HashMap<?, ?>)
                    {
                        list.add(gator);
                    }
                }

                this.adapter = new FaqTopicAdapter(getActivity(), this, as.eQ, list);
            }

            if(this.adapter != null && this.listView != null)
            {
                this.listView.setAdapter(this.adapter);
            }
        }

        return rootView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

}
