/*
 * Binds a web page screen with back and close icons, a title, a WebView and a progress bar. Each
 * of the six setters stores its value and ORs in one dirty bit (visible 0x1, cacheEnabled 0x2,
 * viewModel 0x4, url 0x8, title 0x10, hidden 0x20), while invalidateAll resets the flags to 0x40.
 * Every change requests a rebind. executeBindings snapshots and clears the flags, then updates
 * only the views whose inputs changed, with 0x40 counting as a change to all of them. Back and
 * close clicks reach onPositionClick as ids 1 and 2 and call the view model's hide and show.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.utils.WebActivity;

import java.io.File;

import net.synovo.um.android.bossrevapp.R;

public class WebFragmentBinding extends WebFragmentBindingBase implements PositionClickListener.Callback2
{
   /**
    * Maps two layout ids to binding slots 5 and 6, so that mapBindings finds these untagged views
    * by id.
    */
   @Nullable
   public static final SparseIntArray viewIdToInt = new SparseIntArray();
   /**
    * Bits 0x1 to 0x40 are inputs. executeBindings ORs higher bits into its local copy to record
    * which branches ran.
    */
   public long dirtyFlags = -1L;
   @Nullable
   public final View.OnClickListener secondClickListener;
   @Nullable
   public final View.OnClickListener firstClickListener;

   static {
      viewIdToInt.put(R.id.header_barrier, 5);
      viewIdToInt.put(R.id.webview_loading, 6);
   }
   
   public WebFragmentBinding(@Nullable final DataBindingComponent dataBindingComponent, @NonNull final View view) {
      this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, null, viewIdToInt));
   }

   private WebFragmentBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
      // Slots 5 and 6 hold the barrier and the progress bar found through viewIdToInt. Unlike the
      // views below, they have no binding tags to clear.
      super(dataBindingComponent, view, 0, (ImageView) bindings[1], (Barrier) bindings[5], (ImageView) bindings[3], (TextView) bindings[2], (WebView) bindings[4], (ProgressBar) bindings[6]);
      this.backIcon.setTag(null);
      ((ConstraintLayout) bindings[0]).setTag(null);
      this.closeIcon.setTag(null);
      this.titleText.setTag(null);
      this.webView.setTag(null);
      this.setRootTag(view);
      this.secondClickListener = new PositionClickListener(this, 2);
      this.firstClickListener = new PositionClickListener(this, 1);
      this.invalidateAll();
   }
   
   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }
   
   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.dirtyFlags = 64L;
      }
      this.requestRebind();
   }
   
   @Override
   public boolean setVariable(final int variableId, @Nullable final Object o) {
      // Each handled id matches the one its setter passes to notifyPropertyChanged. The Boolean
      // setters unbox their value, so a null for ids 522, 85 or 278 throws NullPointerException.
      boolean handled = true;
      if (522 == variableId) {
         this.setVisible((Boolean) o);
      }
      else if (85 == variableId) {
         this.setCacheEnabled((Boolean) o);
      }
      else if (629 == variableId) {
         this.setViewModel((VisibilityListener) o);
      }
      else if (608 == variableId) {
         this.setUrl((String) o);
      }
      else if (586 == variableId) {
         this.setTitle((String) o);
      }
      else {
         // Any id outside the six returns false without changing anything.
         if (278 != variableId) {
            handled = false;
            return handled;
         }
         this.setHidden((Boolean) o);
      }
      return handled;
   }
   
   @Override
   public void setCacheEnabled(final boolean cacheEnabled) {
      this.cacheEnabled = cacheEnabled;
      synchronized (this) {
         // Bit 0x2 feeds only the WebSettings block under mask 0x42.
         dirtyFlags |= 0x2L;
      }
      notifyPropertyChanged(85);
      super.requestRebind();
   }
   
   @Override
   public void setHidden(final boolean hidden) {
      this.hidden = hidden;
      synchronized (this) {
         // Bit 0x20 affects the back icon and the title's visibility.
         dirtyFlags |= 0x20L;
      }
      notifyPropertyChanged(278);
      super.requestRebind();
   }
   
   @Override
   public void setVisible(final boolean visible) {
      this.visible = visible;
      synchronized (this) {
         // Bit 0x1 affects only the close icon's visibility.
         dirtyFlags |= 0x1L;
      }
      notifyPropertyChanged(522);
      super.requestRebind();
   }
   
   @Override
   public void setTitle(@Nullable final String title) {
      this.title = title;
      synchronized (this) {
         // Bit 0x10 drives both the title text and its visibility.
         dirtyFlags |= 0x10L;
      }
      notifyPropertyChanged(586);
      super.requestRebind();
   }
   
   @Override
   public void setUrl(@Nullable final String url) {
      this.url = url;
      synchronized (this) {
         // Bit 0x8 triggers the load block, so each new url reloads the page and installs new
         // client objects.
         dirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(608);
      super.requestRebind();
   }
   
   @Override
   public void setViewModel(@Nullable final VisibilityListener viewModel) {
      this.viewModel = viewModel;
      synchronized (this) {
         // No binding block tests 0x4; the view model is read only when an icon is clicked.
         dirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(629);
      super.requestRebind();
   }
   
   @Override
   public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
      return false;
   }
   
   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      final boolean visible = this.visible;
      final boolean cacheEnabled = this.cacheEnabled;
      final String url = this.url;
      final String title = this.title;
      final boolean hidden = this.hidden;
      // The close icon is VISIBLE when visible is true and INVISIBLE otherwise. It is recomputed
      // on a visible change or a full rebind.
      long visibleMask = dirtyFlags & 0x41L;
      int closeVisibility;
      if (visibleMask != 0x0L) {
         if (visibleMask != 0x0L) {
            dirtyFlags |= visible ? 1024L : 512L;
         }
         if (!visible) {
            closeVisibility = View.INVISIBLE;
         }
         else {
            closeVisibility = View.VISIBLE;
         }
      }
      else {
         closeVisibility = 0;
      }
      long titleMask = dirtyFlags & 0x70L;
      boolean hasTitle;
      if (titleMask != 0x0L) {
         // A null title and an empty title both count as no title.
         hasTitle = !TextUtils.isEmpty(title);
         if (titleMask != 0x0L) {
            if (hasTitle) {
               // 0x100 marks a non-empty title and 0x80 an empty one. The 0x80 bit is tested below
               // to choose the rule based on hidden.
               dirtyFlags |= 0x100L;
            }
            else {
               dirtyFlags |= 0x80L;
            }
         }
      }
      else {
         hasTitle = false;
      }
      long hiddenMask = dirtyFlags & 0x60L;
      int backVisibility;
      if (hiddenMask != 0x0L) {
         if (hiddenMask != 0x0L) {
            if (hidden) {
               dirtyFlags |= 0x4000L;
            }
            else {
               dirtyFlags |= 0x2000L;
            }
         }
         // The back icon is INVISIBLE when hidden, otherwise VISIBLE.
         backVisibility = hidden ? View.INVISIBLE : View.VISIBLE;
      }
      else {
         backVisibility = 0;
      }
      boolean titleVisible;
      // Only an empty title gets here, and its visibility then follows hidden.
      if ((dirtyFlags & 0x80L) != 0x0L) {
         if ((dirtyFlags & 0x60L) != 0x0L) {
            if (hidden) {
               dirtyFlags |= 0x4000L;
            }
            else {
               dirtyFlags |= 0x2000L;
            }
         }
         titleVisible = !hidden;
      }
      else {
         titleVisible = false;
      }
      long titleVisibilityMask = dirtyFlags & 0x70L;
      int titleVisibility;
      if (titleVisibilityMask != 0x0L) {
         // A non-empty title is always shown. For example, an empty title with hidden false gives
         // VISIBLE, an empty title with hidden true gives GONE, and the title Help with hidden
         // true still gives VISIBLE.
         if (hasTitle) {
            titleVisible = true;
         }
         if (titleVisibilityMask != 0x0L) {
            dirtyFlags |= titleVisible ? 4096L : 2048L;
         }
         if (!titleVisible) {
            titleVisibility = View.GONE;
         }
         else {
            titleVisibility = View.VISIBLE;
         }
      }
      else {
         titleVisibility = 0;
      }
      // Click listeners are attached only on a full rebind.
      if ((dirtyFlags & 0x40L) != 0x0L) {
         this.backIcon.setOnClickListener(this.firstClickListener);
         this.closeIcon.setOnClickListener(this.secondClickListener);
      }
      if ((dirtyFlags & 0x60L) != 0x0L) {
         this.backIcon.setVisibility(backVisibility);
      }
      if ((0x41L & dirtyFlags) != 0x0L) {
         this.closeIcon.setVisibility(closeVisibility);
      }
      if ((0x50L & dirtyFlags) != 0x0L) {
         TextViewBindingAdapter.setText(this.titleText, title);
      }
      if ((dirtyFlags & 0x70L) != 0x0L) {
         this.titleText.setVisibility(titleVisibility);
      }
      if ((0x42L & dirtyFlags) != 0x0L) {
         final WebView view = this.webView;
         final Integer defaultValue = WebActivity.DEFAULT_VALUE;
         final WebSettings settings = view.getSettings();
         // With caching on, this sets cache mode -1, creates a wacache directory under the app
         // cache dir, and enables DOM storage and the database. With caching off, it sets mode 2
         // and disables both.
         if (cacheEnabled) {
            settings.setCacheMode(-1);
            try {
               // A failure while creating the directory is logged and ignored, so the settings
               // below are still applied.
               final File file = new File(view.getContext().getCacheDir(), "wacache");
               if (!file.exists()) {
                  file.mkdirs();
               }
            }
            catch (Exception ex) {
               Logger.error(ex, "quite an unexpected error");
            }
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
         }
         else {
            settings.setCacheMode(2);
            settings.setDomStorageEnabled(false);
            settings.setDatabaseEnabled(false);
         }
      }
      // Runs on a url change or a full rebind. It enables JavaScript and zoom controls, starts
      // loading, hides the WebView behind the progress bar, and installs new client objects; the
      // chrome client receives both views.
      if ((dirtyFlags & 0x48L) != 0x0L) {
         final WebView webView = this.webView;
         final ProgressBar progressBar = this.progressBar;
         final Integer defaultValue = WebActivity.DEFAULT_VALUE;
         final WebSettings settings2 = webView.getSettings();
         settings2.setJavaScriptEnabled(true);
         settings2.setDisplayZoomControls(true);
         webView.loadUrl(url);
         webView.setVisibility(View.GONE);
         progressBar.setVisibility(View.VISIBLE);
         webView.setWebViewClient(new ThreeDsWebViewClient());
         webView.setWebChromeClient(new ProgressChromeClient(webView, progressBar));
      }
   }
   
   @Override
   public final void onPositionClick(final int i, final View view) {
      // Id 1 (back) calls hide and id 2 (close) calls show. Other ids, or a null view model, do
      // nothing.
      if (i != 1) {
         if (i == 2) {
            final VisibilityListener viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.show();
            }
         }
      }
      else {
         final VisibilityListener viewModel2 = this.viewModel;
         if (viewModel2 != null) {
            viewModel2.hide();
         }
      }
   }
}
