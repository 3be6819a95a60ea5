/*
 * Shows one FAQ question and its HTML answer, taken from a map given to the constructor, and turns
 * a left-to-right fling on the answer into a back press. onCreateView finds the views, sets up the
 * WebView and installs a touch listener that feeds MyGestureDetector. It then fills in the
 * question and loads the answer wrapped in the host FAQsActivity's HTML prefix and suffix. The
 * host activity must be a FAQsActivity.
 */
package net.synovo.um.android.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.HashMap;

import net.synovo.um.android.ui.activity.FAQsActivity;

public final class FAQsQnAFragment extends BaseFragment
{
    public static final String	TAG	= FAQsQnAFragment.class.getSimpleName();

    private WebView				answerView;

    GestureDetector				gestureDetector;

    private FAQsActivity		activity2;

    private HashMap<String, Object>	qnaData;

    private TextView			questionView;

    /**
     * Flings with more than 250 px of vertical travel are ignored. A left-to-right move longer
     * than 120 px with horizontal speed above 200 px/s calls onBackPressed, while a right-to-left
     * one does nothing. Example: x from 50 to 200, y change 30, velocityX 400 goes back. It always
     * returns false.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Any exception, such as one from a null event or an unset activity, is swallowed and
            // the fling is ignored.
            try
            {
                if(Math.abs(e1.getY() - e2.getY()) > 250)
                    return false;
                // right to left swipe
                if(e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200)
                {
                    // ignored
                }
                else if(e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200)
                {
                    // left to right swipe goes back
                    FAQsQnAFragment.this.activity2.onBackPressed();

                }
            }
            catch (Exception e)
            {
                // nothing
            }
            return false;
        }

    }

    public FAQsQnAFragment()
    {
    }

    /**
     * The question-and-answer map is kept only in this field, not in the arguments. The detector
     * made here is replaced in onCreateView only if it is null.
     */
    public FAQsQnAFragment(HashMap<String, Object> qna)
    {
        this.qnaData = qna;
        gestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());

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
        View rootView = inflater.inflate(bi.bn, container, false);

        // This cast requires the host to be a FAQsActivity. The activity supplies the HTML prefix
        // and suffix and receives onBackPressed from a fling.
        this.activity2 = (FAQsActivity) getActivity();
        this.questionView = (TextView) rootView.findViewById(as.eP);
        this.answerView = (WebView) rootView.findViewById(as.eO);
        if(this.answerView != null)
        {
            // JavaScript is enabled and the default encoding set to UTF-8 for the HTML answer
            // loaded below.
            this.answerView.getSettings().setJavaScriptEnabled(true);
        }

        this.answerView.getSettings().setDefaultTextEncodingName("utf-8");

        if(gestureDetector == null)
        {
            gestureDetector = new GestureDetector(getActivity(), new MyGestureDetector());
        }

        this.answerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Whatever the detector returns decides whether the WebView's own touch handling
                // is skipped. MyGestureDetector's flings return false, so they do not consume the
                // event.
                return gestureDetector.onTouchEvent(event);
            }

        });

        try
        {
            // use software layer on API 19 and above
            if(this.answerView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                this.answerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

        }
        catch (Error e)
        {
            // Errors and exceptions from setting the layer type are passed to a_2.a, and the rest
            // of the setup continues.
            a_2.a(e);
        }
        catch (Exception ex)
        {
            a_2.a(ex);
        }

        // Populate question and answer views
        if(this.qnaData != null)
        {
            // Each value is used only when it is a String. A missing or non-string answer leaves
            // answer empty, so no HTML is loaded.
            if(this.qnaData.get("question") != null && this.qnaData.get("question") instanceof String)
            {
                this.questionView.setText((String) this.qnaData.get("question"));
            }

            String answer = "";
            if(this.qnaData.get("answer") != null && this.qnaData.get("answer") instanceof String)
            {
                answer = this.activity2.getHTMLprefix() + this.qnaData.get("answer") + this.activity2.getHTMLsuffix();
            }

            if(!TextUtils.isEmpty(answer))
            {
                // load dynamic html
                this.answerView.loadDataWithBaseURL(null, answer, "text/html", "utf-8", null);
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
