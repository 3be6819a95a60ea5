/*
 * Lets the user pick a chat background from a grid of twelve drawable resources, either for one
 * conversation or as the default. Tapping a cell marks it active in BackgroundAdapter and opens
 * ChatBackgroundPreViewFragment in the preview container. The choice is written to
 * SharedPreferences only when the preview detaches with result 0, under the conversationId key or
 * "ChatBackgroundDefault". After that the host listener is notified and the fragment finishes; on
 * any other result ensureHandler restores the saved selection. Cell height comes from a single
 * global layout pass.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import java.util.ArrayList;
import java.util.Hashtable;

import net.synovo.um.android.util.PrefsUtils;

public final class ChatBackgroundFragment extends BaseFragment
{
  public static final String TAG = ChatBackgroundFragment.class.getSimpleName();

  /**
   * Grid measurements are filled by the one-shot layout listener in onCreateView.
   */
  GridView gridView;
  int gridHeight;
  int columnWidth;
  BackgroundAdapter adapter;
  SharedPreferences preferences;
  /**
   * Read from the "conversationId" argument in onCreate; when it is empty, the default key is used
   * both for reading and for saving.
   */
  String conversationId; // may be null for default background selection
  ChatBackgroundListener backgroundListener;
  /**
   * Non-null while a preview is open; grid clicks and new previews are blocked until its detach
   * listener clears it.
   */
  BaseFragment previewFragment;
  private View previewContainer;

  private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
      // invalid or disabled state
      if (getActivity() == null || getActivity().isFinishing() || isRemoving())
      {
        return;
      }

      if (view == null || adapter == null || previewFragment != null)
      {
        return;
      }

      Object itemObject = null;
      int count = adapter.getCount();
      // Out-of-range positions leave itemObject null instead of throwing.
      if (position >= 0 && position < count)
      {
        try
        {
          itemObject = adapter.getItem(position);
        }
        catch (ArrayIndexOutOfBoundsException error)
        {
          // item no longer available
        }
      }

      // if can't find object - Integer, use -1
      int drawableId = itemObject != null
              ? (Integer)itemObject
              : -1;

      setActiveBackground(drawableId);
      showPreview();
    }
  };

  private OnDetachListener previewDetachListener = new OnDetachListener()
  {
    @Override
    public void onDetach(int requestCode, int resultCode, Bundle extras)
    {
      // Reacts only to request code 1, the code showPreview registers this listener with.
      if (requestCode == 1)
      {
        previewFragment = null;

        if (resultCode == 0)
        {
          if (adapter != null && preferences != null)
          {
            // activeId 0 means nothing was ever selected, so nothing is written; the fragment
            // still finishes.
            int id = adapter.getActiveId();

            // update preferences & notify update
            if (id != 0)
            {
              SharedPreferences.Editor editor = preferences.edit();

              if (editor != null)
              {
                // The preference key is the conversation id, or the shared default key when there
                // is no conversation.
                editor.putInt(TextUtils.isEmpty(conversationId) ? "ChatBackgroundDefault" : conversationId, id);
                PrefsUtils.applyChanges(editor);

                if (backgroundListener != null)
                {
                  backgroundListener.notifyBackgroundChange();
                }
              }
            }
          }

          finishFragment2();
        }
        else
        {
          // Any non-zero result discards the previewed choice by reloading the saved one into the
          // adapter.
          ensureHandler();
        }
      }
    }
  };

  /**
   * New instance.
   *
   * @param context the context
   * @return the fragment
   */
  public static Fragment newInstance(Context context)
  {
    if (context == null) { return null; }
    return instantiate(context, ChatBackgroundFragment.class.getName());
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // The adapter is created before the view exists, so the layout listener and onActivityCreated
    // can both use it.
    adapter = new BackgroundAdapter(getActivity(), as.lk);

    if (getArguments() != null)
    {
      conversationId = getArguments().getString("conversationId", null);
    }
  }

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View detachableView = null;

    if (inflater != null)
    {
      try
      {
        detachableView = inflater.inflate(bi.aV, container, false);
      }
      catch (Throwable t)
      {
        a_2.a(t);
      }
    }

    if (detachableView != null)
    {
      previewContainer = detachableView.findViewById(as.fE);
      gridView = (GridView)detachableView.findViewById(as.ip);
    }

    if (gridView != null && gridView.getViewTreeObserver() != null)
    {
      // The listener removes itself on its first call, so sizes are computed once. The older
      // removal method name is used below Jelly Bean.
      gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
      {
        @Override
        public void onGlobalLayout()
        {
          if (gridView == null)
          {
            return;
          }

          if (gridView.getViewTreeObserver() != null)
          {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
              gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            else
            {
              gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
          }

          /*figure out how big we want our cells to be*/
          gridHeight = gridView.getMeasuredHeight();
          columnWidth = gridView.getColumnWidth();
          int desiredRows = 4;
          // Aims for four visible rows, so a grid measuring 800 px gives each cell a height of 200
          // px.
          int measureHeight = gridHeight / desiredRows;

          if (adapter != null)
          {
            adapter.setMaxItemHeight(columnWidth, measureHeight);
          }
        }
      });
    }

    return detachableView;
  }

  @Override
  public final void onActivityCreated(@Nullable Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);

    showToolbarView(0);

    setToolbar2(0, a_2.dK, "");

    if (getActivity() != null)
    {
      // Preferences are obtained here, so ensureHandler returns early when it runs before this
      // point.
      preferences = getActivity().getSharedPreferences("IDT_CHAT_BACKGROUND", Context.MODE_PRIVATE);

      if (getActivity() instanceof ChatBackgroundListener)
      {
        backgroundListener = (ChatBackgroundListener)getActivity();
      }
    }

    //set items
    ArrayList<Integer> items = new ArrayList<>();
    // List order is grid order; ao.ai comes first and is also the fallback value in ensureHandler.
    items.add(ao.ai);
    items.add(ao.X);
    items.add(ao.Y);
    items.add(ao.Z);
    items.add(ao.aa);
    items.add(ao.ab);
    items.add(ao.ac);
    items.add(ao.ad);
    items.add(ao.ae);
    items.add(ao.af);
    items.add(ao.ag);
    items.add(ao.ah);

    if (adapter != null)
    {
      // Clearing first keeps a repeated onActivityCreated from adding the twelve entries twice.
      adapter.clear();
      adapter.addAll(items);
    }

    if (gridView != null)
    {
      gridView.setOnItemClickListener(itemClickListener);

      gridView.setAdapter(adapter);
    }

    // Restores the saved selection only after preferences, adapter and items are all in place.
    ensureHandler();
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();

    if (adapter != null)
    {
      // Releases the adapter's cached drawables.
      adapter.onDestroy();
    }
  }

  /**
   * Set active item - selected item & previewed item may not be the same as only save on request
   */
  final synchronized void setActiveBackground(int drawableId)
  {
    if (getActivity() == null || getActivity().isFinishing() || isRemoving())
    {
      return;
    }

    // update display only
    if (adapter != null)
    {
      adapter.setActiveId(drawableId);
    }
  }

  /**
   * Restores the active cell from preferences. The conversation key is tried first, with ao.ai as
   * its fallback, and the default key is used when that gives 0. For example, with no
   * conversationId, id stays 0 and the default key's value (or ao.ai) is applied.
   */
  final void ensureHandler()
  {
    // restore current selection
    if (preferences == null || adapter == null)
    {
      return;
    }

    int id = 0;

    // first, try from conversation specific
    if (!TextUtils.isEmpty(conversationId))
    {
      id = preferences.getInt(conversationId, ao.ai);
    }

    // if not valid, use default setting
    int defaultId = preferences.getInt("ChatBackgroundDefault", ao.ai);

    if (id != 0)
    {
      adapter.setActiveId(id);
    }
    else
    {
      adapter.setActiveId(defaultId);
    }
  }

  final synchronized void showPreview()
  {
    // invalid or disabled state
    if (getActivity() == null || getActivity().isFinishing() || isRemoving())
    {
      return;
    }

    // Also refuses to open a second preview while one is already tracked.
    if (previewContainer == null || previewFragment != null || getFragmentManager() == null || adapter == null)
    {
      return;
    }

    // Assigned before the transaction, so a second tap during the animation is blocked by the
    // checks above.
    previewFragment =
            (BaseFragment)ChatBackgroundPreViewFragment.newInstance(getActivity(), adapter.getActiveId());

    if (previewFragment != null)
    {
      // Request code 1 must match the check in previewDetachListener.
      previewFragment.setOnDetachListener(1, previewDetachListener);

      FragmentTransaction transaction = getFragmentManager().beginTransaction();

      // set animation
      transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
      transaction.setCustomAnimations(a_2.o, a_2.p, a_2.o, a_2.p);

      transaction.add(as.fE, previewFragment, ChatBackgroundPreViewFragment.TAG);
      // The back-stack entry lets Back pop the preview, which in turn fires the detach listener.
      transaction.addToBackStack(ChatBackgroundPreViewFragment.TAG);

      // After state is saved a plain commit would throw, so the state-loss commit is used instead.
      if (!stateSaved)
      {
        transaction.commit();
      }
      else
      {
        transaction.commitAllowingStateLoss();
      }
    }
  }

  public interface ChatBackgroundListener
  {
    void notifyBackgroundChange();
  }

  final class BackgroundAdapter extends ArrayAdapter<Integer>
  {
    /**
     * Key for storing the ViewHolder with View.setTag(int, Object), which requires the key to be a
     * resource id.
     */
    private int defaultId = as.bn;

    /**
     * Stays -1 until setMaxItemHeight runs, and cells keep their inflated height until then.
     */
    private int maxItemHeight = -1;
    /**
     * 0 means no selection; setActiveId never stores 0.
     */
    private int activeId = 0;

    private Hashtable<Integer, Drawable> drawableCache = new Hashtable<>();

    public BackgroundAdapter(Context context, int resourceId)
    {
      super(context, resourceId);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
      View detachableView = convertView;
      Context context = getContext();

      if (detachableView == null)
      {
        LayoutInflater inflater = null;

        if (context != null)
        {
          inflater = LayoutInflater.from(context);
        }

        if (inflater != null)
        {
          try
          {
            detachableView = inflater.inflate(bi.bV, parent, false);
          }
          catch (Throwable t)
          {
            // not likely
          }
        }

        if (detachableView != null)
        {
          ViewHolder viewHolder = new ViewHolder();
          viewHolder.imageView = (ImageView)detachableView.findViewById(as.lk);
          viewHolder.selectedIndicator = (ImageView)detachableView.findViewById(as.lF);
          detachableView.setTag(defaultId, viewHolder);
        }
      }

      if (detachableView != null)
      {
        ViewHolder viewHolder = (ViewHolder)detachableView.getTag(defaultId);
        final int itemId = getItem(position);

        // Cells whose item is 0 are left unbound.
        if (viewHolder != null && itemId != 0)
        {
          int height = detachableView.getMeasuredHeight();

          // Row height is forced only after the layout pass has set maxItemHeight, and only when
          // the measured height differs from it.
          if (maxItemHeight > 0 && height != maxItemHeight)
          {
            ViewGroup.LayoutParams params = detachableView.getLayoutParams();
            params.height = maxItemHeight;
            detachableView.setLayoutParams(params);
          }

          if (viewHolder.imageView != null)
          {
            // Drawables are cached by resource id until onDestroy. A null from a failed load is
            // not cached, so that load is retried on the next bind.
            Drawable drawable = drawableCache.get(itemId);

            if (drawable == null)
            {
              try
              {
                drawable = ContextCompat.getDrawable(getContext(), itemId);
              }
              catch (OutOfMemoryError e)
              {
                a_2.a(e);
              }

              if (drawable != null)
              {
                drawableCache.put(itemId, drawable);
              }
            }

            // always set drawable reference
            viewHolder.imageView.setImageDrawable(drawable);
          }

          if (viewHolder.selectedIndicator != null)
          {
            // Only the cell whose drawable id equals activeId shows the selection indicator.
            if (itemId == activeId)
            {
              viewHolder.selectedIndicator.setVisibility(View.VISIBLE);
            }
            else
            {
              viewHolder.selectedIndicator.setVisibility(View.GONE);
            }
          }
        }
      }

      return detachableView;
    }

    /**
     * Only the height is stored; notifyDataSetChanged rebinds the visible cells so they pick up
     * the new height.
     */
    public final void setMaxItemHeight(int width, int height)
    {
      maxItemHeight = height;
      notifyDataSetChanged();
    }

    public final void setActiveId(int id)
    {
      // Ignores 0 and repeats of the current id. For example, with activeId 5, setActiveId(5) and
      // setActiveId(0) both leave it unchanged, while setActiveId(7) updates it and redraws.
      if ((activeId == 0 || activeId != id) && id != 0)
      {
        activeId = id;
        notifyDataSetChanged();
      }
    }

    final int getActiveId()
    {
      return activeId;
    }

    public final void onDestroy()
    {
      if (drawableCache != null)
      {
        drawableCache.clear();
      }
    }

    class ViewHolder
    {
      ImageView imageView;
      ImageView selectedIndicator;
    }
  }
}
