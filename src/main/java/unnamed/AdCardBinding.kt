/*
 * Data binding for an ad card. Setting the ad model or the controller sets a dirty bit and
 * requests a rebind. executeBindings then reads and clears those bits under a lock, applies the
 * model's aspect ratio to the child's ConstraintLayout constraints, and loads the ad into the
 * child. setVariable sends binding id 9 to the model setter and id 8 to the controller setter.
 */
package unnamed

import android.util.SparseIntArray
import android.view.View
import android.webkit.WebView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.obnezo.app.ads.AdController
import com.obnezo.app.ads.models.AdModel
import com.obnezo.app.utils.custom_views.HubSwipeView
import java.util.Locale
import net.synovo.um.android.bossrevapp.R

open class AdCardBinding private constructor(
  bindingComponent: DataBindingComponent?,
  root: View,
  bindings: Array<Any?>
) : BaseAdCardBinding(bindingComponent, root, 0, bindings[2] as CardView?, bindings[1] as WebView?) {
  /**
   * The bits are 0x1 for the ad model, 0x2 for the ad controller and 0x4 for a full invalidation.
   * The field starts with every bit set, and init then calls invalidateAll, which leaves only 0x4.
   */
  var mDirtyFlags: Long = -1

  init {
    this.child.tag = null
    (bindings[0] as HubSwipeView).tag = null
    setRootTag(root)
    invalidateAll()
  }

  constructor(bindingComponent: DataBindingComponent?, root: View) : this(bindingComponent, root,
      ViewDataBinding.mapBindings(bindingComponent, root, 3, null, viewsWithIds))

  override fun setAdController(adController: AdController?) {
    this.mAdController = adController
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x2L
    }
    // 8 is the binding id of adController
    notifyPropertyChanged(8)
    super.requestRebind()
  }

  override fun setAdModel(adModel: AdModel?) {
    this.mAdModel = adModel
    synchronized(this) {
      mDirtyFlags = mDirtyFlags or 0x1L
    }
    // 9 is the binding id of adModel
    notifyPropertyChanged(9)
    super.requestRebind()
  }

  override fun executeBindings() {
    var dirtyFlags: Long = 0
    // The flags are copied and cleared in one locked step, so a setter called on another thread
    // during binding keeps its bit for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags
      mDirtyFlags = 0
    }
    val adModel = mAdModel
    val adController = mAdController
    var aspectRatio = 0.0
    var javaLangString: String? = null
    if ((dirtyFlags and 0x7L) != 0L) {
      if ((dirtyFlags and 0x5L) != 0L) {
        if (adModel != null) {
          aspectRatio = adModel.aspectRatio
        }
      }
    }

    // This runs for a model change or a full invalidation, and a null model leaves the ratio at
    // 0.0. For a ratio of 1.5 the format gives "H,1.500000f", and Locale.US keeps a dot as the
    // decimal separator on every device.
    if ((dirtyFlags and 0x5L) != 0L) {
      // Applies the ad's aspect ratio to the view inside its ConstraintLayout parent.
      val child: View = this.child
      if (child.parent is ConstraintLayout) {
        val layout = child.parent as ConstraintLayout
        val constraintSet = ConstraintSet()
        constraintSet.clone(layout)
        constraintSet.setDimensionRatio(child.id, String.format(Locale.US, "H,%ff", aspectRatio))
        constraintSet.applyTo(layout)
      }
    }
    // Any of the three bits reloads the ad, so a change to the controller alone also reloads it.
    if ((dirtyFlags and 0x7L) != 0L) {
      this.child.loadAdWebView(javaLangString, adModel, adController)
    }
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      return mDirtyFlags != 0L
    }
  }

  override fun invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L
    }
    requestRebind()
  }

  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
    return false
  }

  /**
   * Any id other than 9 or 8 returns false and leaves the binding unchanged.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean {
    var variableSet = true
    if (9 == variableId) {
      setAdModel(variable as AdModel?)
    } else if (8 == variableId) {
      setAdController(variable as AdController?)
    } else {
      variableSet = false
    }
    return variableSet
  }

  companion object {
    @JvmField
    val viewsWithIds: SparseIntArray = SparseIntArray()

    /**
     * Only card_view is mapped, to slot 2 of the bindings array.
     */
    init {
      viewsWithIds.put(R.id.card_view, 2)
    }
  }
}
