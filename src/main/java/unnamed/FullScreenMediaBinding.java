/*
 * Data binding for a full-screen media viewer that shows video, GIF or image content from a
 * ChatRepositoryImpl view model and its nested ShareMediaViewModel. Property-change callbacks and
 * setViewModel set bits in dirtyFlags while holding the object's lock. executeBindings takes and
 * clears those flags under the same lock, computes each view value only when one of its source
 * bits is set, and updates only those views. The 0x200 bit, set by invalidateAll, is part of every
 * mask, so a full invalidation refreshes all views. Taps on the play and action buttons go through
 * PositionClickListener to onPositionClick as positions 1 and 2.
 */
package unnamed;

import android.net.Uri;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.obnezo.app.utils.TouchImageView;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.MessageAttachment;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class FullScreenMediaBinding extends ViewModelBinding2 implements PositionClickListener.Callback2 {
  // views
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final TextureView videoView;
  @NonNull
  public final ImageButton playButton;
  @NonNull
  public final ProgressBar loadingIndicator;
  @NonNull
  public final GifImageView gifView;
  @NonNull
  public final TouchImageView imageView;
  @NonNull
  public final ProgressBar videoProgress;
  @NonNull
  public final ImageButton actionButton;
  // listeners
  @Nullable
  public final View.OnClickListener actionClickListener;
  @Nullable
  public final View.OnClickListener playClickListener;
  // dirty flag
  public long dirtyFlags = -1;

  public FullScreenMediaBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 is the number of observed objects that onFieldChange handles: local id 0 for the view
    // model and 1 for its share model.
    super(bindingComponent, root, 2);
    // bindings holds the eight views, which are cast below by index; each view's tag is cleared
    // once it has been mapped.
    final Object[] bindings = mapBindings(bindingComponent, root, 8, null, null);
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.videoView = (TextureView) bindings[1];
    this.videoView.setTag(null);
    this.playButton = (ImageButton) bindings[2];
    this.playButton.setTag(null);
    this.loadingIndicator = (ProgressBar) bindings[3];
    this.loadingIndicator.setTag(null);
    this.gifView = (GifImageView) bindings[4];
    this.gifView.setTag(null);
    this.imageView = (TouchImageView) bindings[5];
    this.imageView.setTag(null);
    this.videoProgress = (ProgressBar) bindings[6];
    this.videoProgress.setTag(null);
    this.actionButton = (ImageButton) bindings[7];
    this.actionButton.setTag(null);
    setRootTag(root);
    // Positions 1 and 2 choose the branch that runs in onPositionClick.
    this.playClickListener = new PositionClickListener(this, 1);
    this.actionClickListener = new PositionClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    // Flags are read and reset under the lock, so changes that arrive during binding set fresh
    // bits for the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // view model
    final ChatRepositoryImpl viewModel = this.mViewModel;
    Uri imageUri;
    int gifViewVisibility;
    int playButtonVisibility;
    GifDrawable gifDrawable;
    TextureView.SurfaceTextureListener videoTextureListener;
    int loadingIndicatorVisibility;
    int videoProgress;
    int videoViewVisibility;
    int videoProgressVisibility;
    // 0x3ff covers all ten source bits. If none is set, every later mask also fails, so the
    // defaults in the else branch are never applied to a view.
    if ((dirtyFlags & 0x3ffL) != 0) {
      if ((dirtyFlags & 0x205L) != 0) {
        // The video shows only when the media type is the video constant and a video source
        // exists; a null view model hides it.
        final boolean isVideo = viewModel != null
            && "FULL_SCREEN_MEDIA_TYPE_VIDEO".equals(viewModel.mediaType)
            && viewModel.getVideoSource() != null;
        if ((dirtyFlags & 0x205L) != 0) {
          if (isVideo) {
            dirtyFlags |= 0x8000L;
          } else {
            dirtyFlags |= 0x4000L;
          }
        }
        if (isVideo) {
          videoViewVisibility = View.VISIBLE;
        } else {
          videoViewVisibility = View.GONE;
        }
      } else {
        videoViewVisibility = 0;
      }

      ChatMessage message;
      MessageAttachment attachment;
      // The URI is resolved only for the image media type with both a message and an attachment
      // present. Any missing link leaves it null, which hides the image view below.
      if ((dirtyFlags & 0x281L) != 0 && viewModel != null
          && "FULL_SCREEN_MEDIA_TYPE_IMAGE".equals(viewModel.mediaType)
          && (message = viewModel.message) != null
          && (attachment = message.attachment) != null) {
        imageUri = attachment.uri;
      } else {
        imageUri = null;
      }

      if ((dirtyFlags & 0x221L) != 0) {
        final boolean isGif = viewModel != null
            ? "FULL_SCREEN_MEDIA_TYPE_GIF".equals(viewModel.mediaType) : false;
        if ((dirtyFlags & 0x221L) != 0) {
          if (isGif) {
            dirtyFlags |= 0x2000L;
          } else {
            dirtyFlags |= 0x1000L;
          }
        }
        if (isGif) {
          gifViewVisibility = View.VISIBLE;
        } else {
          gifViewVisibility = View.GONE;
        }
      } else {
        gifViewVisibility = 0;
      }

      if ((dirtyFlags & 0x209L) != 0) {
        final boolean showPlayIcon = viewModel != null ? viewModel.showPlayButton : false;
        if ((dirtyFlags & 0x209L) != 0) {
          if (showPlayIcon) {
            dirtyFlags |= 0x20000L;
          } else {
            dirtyFlags |= 0x10000L;
          }
        }
        if (showPlayIcon) {
          playButtonVisibility = View.VISIBLE;
        } else {
          playButtonVisibility = View.GONE;
        }
      } else {
        playButtonVisibility = 0;
      }

      // Bit 0x40, set by field 262, is read only by this mask and the drawable update below.
      gifDrawable = (dirtyFlags & 0x241L) != 0 && viewModel != null ? viewModel.gifDrawable : null;

      videoTextureListener = (dirtyFlags & 0x201L) != 0 && viewModel != null
          ? viewModel.surfaceTextureListener : null;

      if ((dirtyFlags & 0x211L) != 0) {
        final boolean isLoading = viewModel != null ? viewModel.loading : false;
        if ((dirtyFlags & 0x211L) != 0) {
          if (isLoading) {
            dirtyFlags |= 0x800L;
          } else {
            dirtyFlags |= 0x400L;
          }
        }
        if (isLoading) {
          loadingIndicatorVisibility = View.VISIBLE;
        } else {
          // INVISIBLE rather than GONE, so the indicator keeps its layout space while hidden.
          loadingIndicatorVisibility = View.INVISIBLE;
        }
      } else {
        loadingIndicatorVisibility = 0;
      }

      if ((dirtyFlags & 0x303L) != 0) {
        final ShareMediaViewModel shareMediaViewModel = viewModel != null
            ? viewModel.shareMediaViewModel : null;
        // Moves observation in slot 1 to whichever ShareMediaViewModel the view model now holds,
        // so changes on that object set 0x2 or 0x100.
        updateRegistration(1, shareMediaViewModel);
        videoProgress = shareMediaViewModel != null ? shareMediaViewModel.progress : 0;
        // the progress bar is hidden while there is no progress
        final boolean noProgress = videoProgress == 0;
        if ((dirtyFlags & 0x303L) != 0) {
          if (noProgress) {
            dirtyFlags |= 0x80000L;
          } else {
            dirtyFlags |= 0x40000L;
          }
        }
        videoProgressVisibility = noProgress ? View.GONE : View.VISIBLE;
      } else {
        videoProgress = 0;
        videoProgressVisibility = 0;
      }
    } else {
      videoTextureListener = null;
      imageUri = null;
      gifDrawable = null;
      videoProgress = 0;
      videoProgressVisibility = 0;
      gifViewVisibility = 0;
      playButtonVisibility = 0;
      loadingIndicatorVisibility = 0;
      videoViewVisibility = 0;
    }
    if ((dirtyFlags & 0x205L) != 0) {
      this.videoView.setVisibility(videoViewVisibility);
    }
    if ((dirtyFlags & 0x201L) != 0) {
      this.videoView.setSurfaceTextureListener(videoTextureListener);
    }
    // Both listeners are final, so they are attached only on a full invalidation.
    if ((dirtyFlags & 0x200L) != 0) {
      this.playButton.setOnClickListener(this.playClickListener);
      this.actionButton.setOnClickListener(this.actionClickListener);
    }
    if ((dirtyFlags & 0x209L) != 0) {
      this.playButton.setVisibility(playButtonVisibility);
    }
    if ((dirtyFlags & 0x211L) != 0) {
      this.loadingIndicator.setVisibility(loadingIndicatorVisibility);
    }
    if ((dirtyFlags & 0x221L) != 0) {
      this.gifView.setVisibility(gifViewVisibility);
    }
    if ((dirtyFlags & 0x241L) != 0) {
      final ImageView gifView = this.gifView;
      // A null drawable leaves the previous image in place. Otherwise the GIF is shown and started
      // again whenever 0x1, 0x40 or 0x200 is dirty.
      if (gifDrawable != null) {
        gifView.setImageDrawable(gifDrawable);
        gifDrawable.start();
      }
    }
    if ((dirtyFlags & 0x281L) != 0) {
      final TouchImageView imageView = this.imageView;
      if (imageUri == null) {
        imageView.setVisibility(View.GONE);
      } else {
        final ImageLoader3 imageLoader = ImageLoader3.getInstance();
        // Cancels any earlier request for this view before loading the new URI with a callback
        // tied to the view.
        imageLoader.cancelRequest(imageView);
        imageLoader.load(imageUri).into(imageView, new TouchImageLoadCallback(imageView));
      }
    }
    if ((dirtyFlags & 0x303L) != 0) {
      this.videoProgress.setProgress(videoProgress);
      this.videoProgress.setVisibility(videoProgressVisibility);
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Replaces the flags rather than adding to them, using the one bit that every mask contains,
      // then schedules a rebind.
      this.dirtyFlags = 0x200L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId matches the slot passed to updateRegistration: 0 for the view model, 1 for its
    // share model.
    switch (localFieldId) {
      case 0:
        return onChangeViewModel((ChatRepositoryImpl) object, fieldId);
      case 1:
        return onChangeViewModelShareMediaViewModel((ShareMediaViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModel(ChatRepositoryImpl viewModel, int fieldId) {
    // Each known field id sets one bit. fieldId 0 sets 0x1, which every computation reads. For
    // example, field 307 sets 0x10, which only the loading mask 0x211 contains, so just the
    // loading indicator is refreshed.
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 0x1L;
      }
      return true;
    } else if (fieldId == 621) {
      synchronized (this) {
        this.dirtyFlags |= 0x4L;
      }
      return true;
    } else if (fieldId == 619) {
      synchronized (this) {
        this.dirtyFlags |= 0x8L;
      }
      return true;
    } else if (fieldId == 307) {
      synchronized (this) {
        this.dirtyFlags |= 0x10L;
      }
      return true;
    } else if (fieldId == 263) {
      synchronized (this) {
        this.dirtyFlags |= 0x20L;
      }
      return true;
    } else if (fieldId == 262) {
      synchronized (this) {
        this.dirtyFlags |= 0x40L;
      }
      return true;
    } else if (fieldId == 291) {
      synchronized (this) {
        this.dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeViewModelShareMediaViewModel(ShareMediaViewModel shareMediaViewModel, int fieldId) {
    // fieldId 0 sets 0x2 and field 337 sets 0x100; only the progress mask 0x303 reads either bit.
    if (fieldId == 0) {
      synchronized (this) {
        this.dirtyFlags |= 0x2L;
      }
      return true;
    } else if (fieldId == 337) {
      synchronized (this) {
        this.dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only variable id 622 is accepted; any other id leaves the binding unchanged and returns
    // false.
    if (622 == variableId) {
      setViewModel((ChatRepositoryImpl) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ChatRepositoryImpl viewModel) {
    // Observation moves to the new model in slot 0 before it is stored. Then 0x1 is marked,
    // variable 622 is announced, and a rebind is scheduled.
    updateRegistration(0, viewModel);
    this.mViewModel = viewModel;
    synchronized (this) {
      this.dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(622);
    super.requestRebind();
  }

  @Override
  public final void onPositionClick(int position, View v) {
    switch (position) {
      // Sharing needs both a view model and a message.
      case 2: {
        ChatRepositoryImpl viewModel = this.mViewModel;
        boolean viewModelNonNull = viewModel != null;
        if (viewModelNonNull) {
          ChatMessage message = viewModel.message;
          if (message != null) {
            viewModel.shareMediaViewModel.shareMedia(message);
          }
        }
        break;
      }
      case 1: {
        ChatRepositoryImpl viewModel = this.mViewModel;
        boolean viewModelNonNull = viewModel != null;
        if (viewModelNonNull) {
          // The player is created on the first tap. The toggle below flips play-when-ready and
          // records the matching paused state.
          if (viewModel.player == null) {
            viewModel.initializePlayer();
          }

          if (viewModel.player.getPlayWhenReady()) {
            viewModel.player.setPlayWhenReady(false);
            viewModel.setPaused(true);
          } else {
            viewModel.player.setPlayWhenReady(true);
            viewModel.setPaused(false);
          }
        }
        break;
      }
    }
  }
}
