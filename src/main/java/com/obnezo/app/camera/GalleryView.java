/*
 * Hosts a horizontal RecyclerView strip of media items backed by MediaAdapter and GalleryProvider,
 * tracks whether the user is in CAMERA, GALLERY or SENDING state, and sends the selected items as
 * message attachments. onCreated must run first, since it builds the adapter, the provider and the
 * conversation callback that onResume and onPause then register and unregister. Selection changes
 * flow from MediaAdapter clicks into onMediaItemSelectionChanged, which updates the state and
 * notifies the GalleryViewListener. sendSelectedItems stores request ids that
 * handleOnConversationRequestFinished removes until none remain, and orientation changes rotate
 * every strip view currently attached.
 */
package com.obnezo.app.camera;

import androidx.recyclerview.widget.DefaultItemAnimator;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnezo.app.App;
import com.obnezo.app.R;
import com.obnezo.app.util.OrientationSensor;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.ConversationCallbacks;
import com.obnezo.sdk.app.ConversationManager;
import com.obnezo.sdk.data.MessageAttachment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GalleryView extends RelativeLayout implements OrientationSensor.Listener {

    private static final String TAG = "app_GalleryView";

	public interface GalleryViewListener {
		void onSelectedChanged(int selectedCount, MediaItem lastSelectedItem);
		void onSendingFinished(boolean errors);
	}
			
	public enum State {
		CAMERA,
		GALLERY,
		SENDING
	}

    /**
     * Child views currently attached to the strip, guarded by their own monitor because both the
     * attach listener and onOrientationChange touch the list.
     */
    List<View> liveViews = new ArrayList<>();
	private RecyclerView galleryScroller;
	private ImageView galleryEmptyImage;
	private RecyclerView mediaList;
	private State state;
	private GalleryViewListener listener;
	private MediaItem lastShownMediaItem;
	/**
	 * Ids returned by sendDataAttachments; entries are removed as matching responses arrive, and
	 * an empty list means the send batch is finished.
	 */
	private List<Integer> sendRequestIds;
	/**
	 * Set once any tracked request fails and reported through onSendingFinished; only onCreated
	 * resets it.
	 */
	private boolean errorsOnSending;
    private ConversationCallbacks convCallbacks;
	private MediaAdapter adapter;
	private GalleryProvider galleryProvider;

	public GalleryView(Context context) {
		super(context);
	}
	
	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
		
	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * This method should be called when the view is created after inflated from layout.
	 * <br/>
	 * From this point on it's safe to make calls to methods on this instance.
	 * 
	 * @param listener The listener that will receive relevant callbacks. 
	 */
	public void onCreated(GalleryViewListener listener) {
		// Order matters: initViews creates the adapter that the empty-state observer attaches to,
		// and initCallbacks must run before onResume registers convCallbacks.
		this.listener = listener;
        state = GalleryView.State.CAMERA;
        sendRequestIds = new ArrayList<>();
        errorsOnSending = false;
        initViews();
        initCallbacks();
	}
	
	private void initViews() {
        initMediaItemsList();
		galleryEmptyImage = (ImageView) findViewById(R.id.gallery_empty_image);
		galleryScroller = (RecyclerView) findViewById(R.id.gallery_hscroll);
		// Each attached child is tracked so orientation changes rotate exactly the views on
		// screen; detached views are dropped and no longer touched.
		galleryScroller.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			@Override
			public void onChildViewAttachedToWindow(View view) {
				synchronized(liveViews) {
					liveViews.add(view);
					// Newly attached views take the current orientation as their rotation.
					view.setRotation(orientation);
					Log.d(TAG, "liveViews attach count: " + liveViews.size());
				}
			}

			@Override
			public void onChildViewDetachedFromWindow(View view) {
				synchronized(liveViews) {
					liveViews.remove(view);
					Log.d(TAG, "liveViews detach count: " + liveViews.size());
				}
			}
		});
        // Only onChanged is overridden, so updateEmpty runs after notifyDataSetChanged but not
        // after the per-item insert and remove notices the adapter sends; insertItem and onResume
        // toggle the empty image themselves.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmpty();
            }
        });
	}

	public void onResume() {
        galleryProvider.onResume();
		ConversationManager conversationManager = AppManager.getConversationManager();
        conversationManager.addListener(convCallbacks);
        // convCallbacks was unregistered while paused, so responses that arrived then were missed
        // and the pending ids are re-checked here.
        if (state == State.SENDING) {
        	boolean hasOngoingSendings = false;
        	for (int requestId : sendRequestIds) {
        		if (conversationManager.isPending(requestId)) {
        			hasOngoingSendings = true;
        			break;
        		}
        	}
        	// If no requests are still ongoing, then they must have finished when we were
        	// in the background, so force a notification to the listener so it can update its state.
        	if (!hasOngoingSendings) {
        		listener.onSendingFinished(errorsOnSending);
        	}
        }
        // An empty strip triggers the first fetch of one block (MEDIAITEMS_FETCH_BLOCK_SIZE, 5
        // items) with -1 as the date bound; later blocks are requested by MediaAdapter as rows are
        // bound.
        if (adapter.getItemCount() == 0)
            fetchMediaItems(MediaAdapter.MEDIAITEMS_FETCH_BLOCK_SIZE, -1);
		OrientationSensor.getInstance().addListener(this);
        updateEmpty();
	}
	
	public void onPause() {
		AppManager.getConversationManager().removeListener(convCallbacks);
        galleryProvider.onPause();
		OrientationSensor.getInstance().removeListener(this);
	}
	
	public void setScrollerVisibility(int visibility) {
		galleryScroller.setVisibility(visibility);
	}

	/**
	 * Shows either the strip or the empty image, never both, based on the adapter's item count.
	 */
	final void updateEmpty() {
		if (adapter.getItemCount() == 0) {
			galleryScroller.setVisibility(View.GONE);
			galleryEmptyImage.setVisibility(View.VISIBLE);
		} else {
			galleryEmptyImage.setVisibility(View.GONE);
			galleryScroller.setVisibility(View.VISIBLE);
		}
	}
	
	public State getState() {
		return state;
	}

	public void insertItem(MediaItem item) {
        // Adapter insertions do not reach the onChanged observer, so the empty image is hidden
        // here before the first item appears.
        if (adapter.getItemCount() == 0) {
			galleryEmptyImage.setVisibility(View.GONE);
			galleryScroller.setVisibility(View.VISIBLE);
		}
        // A duplicate path is rejected by the adapter (it returns -1), yet the strip still scrolls
        // to the start.
        adapter.insertItem(0, item);
        mediaList.smoothScrollToPosition(0);
	}
	
	public void sendSelectedItems(String text) {
		// Sending only starts from GALLERY, so a second call while SENDING does nothing.
		if (state == State.GALLERY) {
			state = State.SENDING;
			List<MediaItem> selectedItems = adapter.getSelectedItems();
			if (selectedItems.size() == 0) {
				return;
			}
			// Locking stops item clicks from toggling selection while the attachments are being
			// sent.
			adapter.setLocked(true);
			List<MessageAttachment> attachments = new ArrayList<MessageAttachment> ();
			for (MediaItem item : selectedItems) {
				if (item.isSelected) {
					item.isSent = true;
					// The flag passed is true for gallery images and videos and false for camera
					// items.
					attachments.add(item.convertToMessageAttachment(item.isGalleryImage() || item.isGalleryVideo()));
				}
			}
			// Replaces the tracked ids; handleOnConversationRequestFinished removes them as
			// responses arrive.
			sendRequestIds = AppManager.getConversationManager().sendDataAttachments(text, attachments, null);
		}
	}
	
	public void startCameraItemPostProcessing() {
		// Items come from copy(false), so the list handed to the service carries no thumbnails.
		ArrayList<MediaItem> cameraItems = adapter.getCameraItems();
		if (cameraItems.size() > 0) {
	    	CameraPostProcIntentService.start(getContext(), cameraItems);
		}
	}
	
	
	//
	// Gallery provider fetch
	//

	void fetchMediaItems(long limit, long dateModifiedAfter) {
		galleryProvider.fetchMediaItems(limit, dateModifiedAfter);
	}

	//
    // Internals
    //

	private void initMediaItemsList() {
	    // mediaList and galleryScroller are looked up by the same id, so both fields point at one
	    // RecyclerView.
	    mediaList = (RecyclerView) findViewById(R.id.gallery_hscroll);
	    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
	    mediaList.setLayoutManager(layoutManager);
        adapter = new MediaAdapter(this);
        mediaList.setAdapter(adapter);
        mediaList.setItemAnimator(new DefaultItemAnimator());
        // The provider receives the adapter directly and fills it with fetched items.
        galleryProvider = new GalleryProvider(getContext(), adapter);
	}

	private void initCallbacks() {
        convCallbacks = new ConversationCallbacks() {
            @Override
            public void onConversationRequestFinished(AppResponse response) {
                handleOnConversationRequestFinished(response);
            }
        };
    }


	//
	// Callbacks handling
	//

	final void handleOnConversationRequestFinished(AppResponse response) {
    	// When the response carries an authentication error and App.exitOnLoggedOut() returns
    	// true, the response is ignored and tracked ids stay in place.
    	if (response.hasAuthenticationError() && App.exitOnLoggedOut()) {
    		return;
    	}
        // The iterator allows removing matched ids during the loop; any failed match sets
        // errorsOnSending, so one failure among many is still reported.
        for (Iterator<Integer> iter = sendRequestIds.iterator(); iter.hasNext();) {
            int requestId = iter.next();
            if (response.isRequest(requestId)) {
            	if (!response.isSuccess()) {
            		errorsOnSending = true;
            	}
                iter.remove();
            }
        }
        // Example: with ids [7, 8], a response for 7 leaves [8]; one for 8 empties the list and
        // triggers onSendingFinished.
        if (sendRequestIds.size() == 0) {
        	listener.onSendingFinished(errorsOnSending);
        }
    }

	public void onMediaItemSelectionChanged(MediaItem item, int selectedCount) {
		// Zero selections return to CAMERA and report a null item.
		if (selectedCount == 0) {
			state = State.CAMERA;
			lastShownMediaItem = null;
		} else {
			// An item lacking path or mimetype is ignored without changing state or notifying the
			// listener.
			if (item == null || item.mimetype == null || item.path == null) {
				return;
			}
			state = State.GALLERY;
			lastShownMediaItem = item;
			// The item is passed only when this click selected it; unchecking one of three
			// selected items reports count 2 with a null item.
			if (lastShownMediaItem.isSelected) {
				listener.onSelectedChanged(selectedCount, lastShownMediaItem);
				return;
			}
		}
		listener.onSelectedChanged(selectedCount, null);
	}

	//
	// OrientationSensor listener.
	//
	int orientation;

	@Override
	public void onOrientationChange(int rotation) {
        Log.d(TAG, "setGalleryImageOrientations orientation: " + rotation);
		// Stored so views attached later pick up the same rotation in onChildViewAttachedToWindow.
		orientation = rotation;
		synchronized(liveViews) {
			for (int i = 0; i < liveViews.size(); ++i) {
				liveViews.get(i).setRotation(rotation);
			}
		}

	}
}
