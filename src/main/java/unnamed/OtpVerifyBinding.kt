/*
 * Implements data binding for the OTP verification screen. It observes a
 * PhoneVerificationViewModel and the included toolbar binding and records each change as a bit in
 * dirtyFlags. On each rebind, executeBindings copies only the affected view-model values into the
 * title, phone number, code input, progress bar, resend timer and toolbar. Typed code flows back
 * to the view model through textWatcher, and onPositionClick, the callback this binding hands to
 * resendClickListener, starts a new code request. Without a view model the views get defaults:
 * null texts, resending enabled and the toolbar disabled.
 */
package unnamed

import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.databinding.DataBindingComponent
import androidx.databinding.InverseBindingListener
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import com.broooapps.otpedittext2.OtpEditText
import com.obnezo.common.tracking.Tracker
import java.util.Locale
import net.synovo.um.android.bossrevapp.R

/**
 * The private constructor receives the 13 slots filled by mapBindings, and the cast indices must
 * match the companion tables: slot 8 is the toolbar_boss include, and slots 9 to 12 are the two
 * guidelines and the resend image and text.
 */
class OtpVerifyBinding private constructor(
  _bindingComponent: DataBindingComponent?,
  _root: View,
  _bindings: Array<Any?>
) : OtpVerificationBinding(
    _bindingComponent, _root, 2,
  _bindings[10] as Guideline, _bindings[9] as Guideline, _bindings[1] as TextView,
  _bindings[7] as ProgressBar, _bindings[2] as TextView, _bindings[3] as OtpEditText,
  _bindings[4] as ConstraintLayout, _bindings[5] as TextView, _bindings[11] as ImageView,
  _bindings[12] as TextView, _bindings[8] as ToolbarBossBinding
), PositionClickListener.Callback2 {

  /**
   * mapBindings walks the root view into 13 slots using the companion's include and id tables
   * before the private constructor casts them.
   */
  constructor(_bindingComponent: DataBindingComponent?, _root: View) : this(
    _bindingComponent, _root,
    ViewDataBinding.mapBindings(_bindingComponent, _root, 13, _sIncludes, _sViewsWithIds)
  )

  // Two-way binding of the OTP input text back into the view model
  private val textWatcher: InverseBindingListener = InverseBindingListener {
    // getTextString reads the current input; the view model is not updated while none is set.
    val textString = TextViewBindingAdapter.getTextString(otpInput)
    val viewModel = this.viewModel
    if (viewModel != null) {
      viewModel.setVerificationCode(textString)
    }
  }
  /**
   * Holds the bit set of pending changes; -1 is replaced by 0x200 as soon as init calls
   * invalidateAll.
   */
  private var dirtyFlags = -1L
  // The base keeps the included toolbar as layoutHelper and the resend countdown text as errorText.
  private val toolbar: ToolbarBossBinding get() = layoutHelper
  private val timerText: TextView get() = errorText
  /**
   * Slot 6 is not passed to the base, so this binding holds the group itself; its visibility
   * follows the loading flag.
   */
  private val codeGroup: Group
  private val resendClickListener: View.OnClickListener

  /**
   * Clears the bound views' tags, registers the included toolbar as a contained binding so it
   * rebinds with this one, and schedules the first full bind through invalidateAll.
   */
  init {
    titleText.setTag(null)
    progressBar.setTag(null)
    (_bindings[0] as ConstraintLayout).setTag(null)
    codeGroup = _bindings[6] as Group
    codeGroup.setTag(null)
    subtitleText.setTag(null)
    otpInput.setTag(null)
    rootLayout.setTag(null)
    timerText.setTag(null)
    setContainedBinding(toolbar)
    setRootTag(_root)
    // Built once here and attached to rootLayout only in the 0x200 setup branch of
    // executeBindings.
    resendClickListener = PositionClickListener(this, 1)
    invalidateAll()
  }

  /**
   * Bindings are pending if any bit is set here or the toolbar has its own pending work, so a
   * toolbar-only change still triggers a rebind.
   */
  override fun hasPendingBindings() = synchronized(this) {
    dirtyFlags != 0L
  } || toolbar.hasPendingBindings()

  /**
   * 0x200 is part of every mask in executeBindings, so the next pass recomputes every view and
   * repeats the one-time listener and toolbar setup. The toolbar is invalidated separately because
   * it keeps its own flags.
   */
  override fun invalidateAll() {
    synchronized(this) {
      dirtyFlags = 512
    }
    toolbar.invalidateAll()
    requestRebind()
  }

  /**
   * Local id 1 is the slot that setViewModel registers through updateRegistration. A true result
   * marks the binding dirty for another pass.
   */
  override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = when (localFieldId) {
    0 -> onChangeToolbar(`object` as ToolbarBossBinding?, fieldId)
    1 -> onChangeViewModel(`object` as PhoneVerificationViewModel?, fieldId)
    else -> false
  }

  /**
   * Only a whole-object change (field 0) is recorded, as bit 0x1. No mask in executeBindings tests
   * that bit, so it only causes a pass in which executeBindingsOn(toolbar) runs.
   */
  private fun onChangeToolbar(
    toolbarBinding: ToolbarBossBinding?, fieldId: Int
  ): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 1L
        }
        return true
      }
    }
    return false
  }

  /**
   * Each listed field id sets one bit, which executeBindings combines with 0x2 and 0x200 into a
   * mask. For example, id 483 sets 0x80, and only the 0x282 resend timer branch tests that bit.
   * Field 0 sets 0x2, which every view-model mask contains. Unlisted ids return false and cause no
   * rebind.
   */
  private fun onChangeViewModel(
    viewModel: PhoneVerificationViewModel?, fieldId: Int
  ): Boolean {
    when (fieldId) {
      0 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 2L
        }
        return true
      }
      540 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 4L
        }
        return true
      }
      311 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 8L
        }
        return true
      }
      412 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x10L
        }
        return true
      }
      417 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x20L
        }
        return true
      }
      532 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x40L
        }
        return true
      }
      483 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x80L
        }
        return true
      }
      537 -> {
        synchronized(this) {
          dirtyFlags = dirtyFlags or 0x100L
        }
        return true
      }
    }
    return false
  }

  /**
   * The included toolbar binding is tied to the same lifecycle owner as this one.
   */
  override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
    super.setLifecycleOwner(lifecycleOwner)
    toolbar.lifecycleOwner = lifecycleOwner
  }

  /**
   * Only variable id 622 is accepted; any other id returns false to tell the caller it was not
   * handled.
   */
  override fun setVariable(variableId: Int, variable: Any?): Boolean {
    var variableSet = true
    when (variableId) {
      622 -> setViewModel(variable as PhoneVerificationViewModel?)
      else -> variableSet = false
    }
    return variableSet
  }

  /**
   * updateRegistration(1, ...) moves field observation to the new view model so its notifications
   * reach onChangeViewModel. Bit 0x2 then refreshes every view-model-derived view but not the
   * 0x200 setup.
   */
  override fun setViewModel(viewModel: PhoneVerificationViewModel?) {
    updateRegistration(1, viewModel)
    this.viewModel = viewModel
    synchronized(this) {
      dirtyFlags = dirtyFlags or 0x2L
    }
    notifyPropertyChanged(622)
    super.requestRebind()
  }

  /**
   * Flags are copied and cleared under the lock, so changes arriving while views update set fresh
   * bits for the next pass instead of being wiped.
   */
  override fun executeBindings() {
    var dirtyFlags: Long
    synchronized(this) {
      dirtyFlags = this.dirtyFlags
      this.dirtyFlags = 0
    }
    var viewModelCode: String? = null
    var viewModelShowGone = false
    var viewModelShowBack = false
    var viewModelResendEnabled = false
    var viewModelResendTimeText: String? = null
    var viewModelActivity: BaseActivity? = null
    var viewModelLoading = false
    var viewModelBooleanTrueIntegerVisibleInteger4 = 0
    var viewModelPhoneFormatterFormatViewModelMsisdnViewModelFallbackMsisdn: String? = null
    var viewModelTextViewResIdViewModelActivityGetStringR_string_loginIncorrectCodeViewModelActivityGetStringR_string_loginEnterCode: String? = null
    val viewModel = this.viewModel
    // 0x3fe covers every bit except 0x1, so a toolbar-only change skips reading the view model.
    if (dirtyFlags and 0x3feL != 0L) {
      if (dirtyFlags and 0x206L != 0L) {
        if (viewModel != null) {
          viewModelShowBack = viewModel.active
        }
      }
      if (dirtyFlags and 0x202L != 0L) {
        if (viewModel != null) {
          viewModelActivity = viewModel.activity
        }
      }
      // The focus delay is 100 ms with a view model and stays 0 without one.
      if (dirtyFlags and 0x242L != 0L) {
        if (viewModel != null) {
          viewModelBooleanTrueIntegerVisibleInteger4 = 100
        }
      }
      if (dirtyFlags and 0x212L != 0L) {
        if (viewModel != null) {
          // The msisdn is used when non-empty, otherwise fallbackMsisdn. The formatted result
          // replaces it only when PhoneFormatter returns non-null, so an unformattable number is
          // shown as is.
          viewModelPhoneFormatterFormatViewModelMsisdnViewModelFallbackMsisdn = if (!TextUtils.isEmpty(
              viewModel.msisdn
            )
          )
            viewModel.msisdn
          else
            viewModel.fallbackMsisdn
          PhoneFormatter.format(viewModelPhoneFormatterFormatViewModelMsisdnViewModelFallbackMsisdn, null)?.let {
            viewModelPhoneFormatterFormatViewModelMsisdnViewModelFallbackMsisdn = it
          }
        }
      }
      // Seconds become minutes and seconds: 90 gives 1:30, 45 gives 00:45 and any negative value
      // gives 00:00. Resending is enabled only at 0 or below; with no view model the text is null
      // and resending is enabled.
      if (dirtyFlags and 0x282L != 0L) {
        val viewModelResendSeconds = viewModel?.resendSeconds ?: 0
        viewModelResendTimeText =
          if (viewModel != null) {
            when {
              viewModelResendSeconds > 59 -> String.format(Locale.US, "%d:%02d", viewModelResendSeconds / 60, viewModelResendSeconds % 60)
              viewModelResendSeconds < 0 -> "00:00"
              else -> String.format(Locale.US, "00:%02d", viewModelResendSeconds)
            }
          } else null
        viewModelResendEnabled = viewModelResendSeconds < 1
      }
      if (dirtyFlags and 0x222L != 0L) {
        if (viewModel != null) {
          viewModelCode = viewModel.verificationCode
        }
      }
      if (dirtyFlags and 0x302L != 0L) {
        if (viewModel != null) {
          viewModelLoading = viewModel.loading
        }
        // showGone is the inverse of loading and is true with no view model, so the progress bar
        // and the code group always receive opposite flags.
        viewModelShowGone = !viewModelLoading
      }
      if (dirtyFlags and 0x20aL != 0L) {
        if (viewModel != null) {
          // The title shows the incorrect-code string when enabled is true, and the enter-code
          // string otherwise.
          viewModelTextViewResIdViewModelActivityGetStringR_string_loginIncorrectCodeViewModelActivityGetStringR_string_loginEnterCode =
            if (viewModel.enabled)
              viewModel.activity.getString(R.string.login_incorrect_code)
            else
              viewModel.activity.getString(R.string.login_enter_code)
        }
      }
    }
    if (dirtyFlags and 0x20aL != 0L)
      TextViewBindingAdapter.setText(titleText, viewModelTextViewResIdViewModelActivityGetStringR_string_loginIncorrectCodeViewModelActivityGetStringR_string_loginEnterCode)
    if (dirtyFlags and 0x302L != 0L) {
      BindingAdapters.animateVisibility(progressBar, viewModelShowGone)
      BindingAdapters.animateVisibility(codeGroup, viewModelLoading)
    }
    if (dirtyFlags and 0x212L != 0L)
      TextViewBindingAdapter.setText(subtitleText, viewModelPhoneFormatterFormatViewModelMsisdnViewModelFallbackMsisdn)
    if (dirtyFlags and 0x222L != 0L)
      TextViewBindingAdapter.setText(otpInput, viewModelCode)
    if (dirtyFlags and 0x242L != 0L)
      // Runs as a later main-thread message after this pass, and is posted again each time the
      // 0x242 mask matches.
      otpInput.postDelayed({
        // Focuses the input and opens the keyboard unless the screen is going away.
        val activity = otpInput.context as android.app.Activity
        if (!activity.isFinishing && !activity.isDestroyed) {
          otpInput.onFocusChangeListener = FocusKeyboardListener(activity, otpInput)
          otpInput.requestFocus()
        }
      }, viewModelBooleanTrueIntegerVisibleInteger4.toLong())
    // The view model itself becomes the input's completion listener, and the toolbar binding
    // receives the activity.
    if (dirtyFlags and 0x202L != 0L) {
      otpInput.setOnCompleteListener(viewModel)
      toolbar.setViewModel(viewModelActivity)
    }
    // Runs only after invalidateAll and installs the text watcher, the resend click listener, and
    // the toolbar icon, enabled state and empty title. The setEnabled(true) here is overridden
    // below, because 0x206 also contains 0x200.
    if (dirtyFlags and 0x200L != 0L) {
      TextViewBindingAdapter.setTextWatcher(otpInput, null, null, null, textWatcher)
      rootLayout.setOnClickListener(resendClickListener)
      toolbar.setIcon(AppCompatResources.getDrawable(root.context, R.drawable.ic_back_arrow_black))
      toolbar.setEnabled(true)
      toolbar.setTitle(null)
    }
    if (dirtyFlags and 0x282L != 0L) {
      // rootLayout carries the resend listener, so it is enabled only once the countdown reaches 0
      // or below.
      rootLayout.isEnabled = viewModelResendEnabled
      TextViewBindingAdapter.setText(timerText, viewModelResendTimeText)
    }
    // With no view model showBack stays false, so the toolbar ends up disabled.
    if (dirtyFlags and 0x206L != 0L)
      toolbar.setEnabled(viewModelShowBack)
    // The toolbar binding is executed on every pass, after this binding has pushed its values into
    // it.
    executeBindingsOn(toolbar)
  }

  /**
   * position and view are ignored. Nothing happens without a view model or when checkNetwork
   * returns false.
   */
  override fun onPositionClick(position: Int, view: View?) {
    val viewModel = this.viewModel
    viewModel?.let {
      it.tracker.logEvent("Resend SMS", Tracker.TrackingType.OTHER)
      if (it.checkNetwork()) {
        // Setting 90 before the request restarts the countdown, which executeBindings renders as
        // 1:30 with resending disabled.
        it.resendSeconds = 90
        // A non-empty msisdn is sent alone; otherwise the dial code, country ISO, national number
        // and fallback msisdn are sent. Both requests pass the device language through
        // supportedLanguageOrDefault, run on the computation scheduler and deliver on the main
        // thread.
        val single = (if (!TextUtils.isEmpty(it.msisdn))
          it.authService.requestCode(it.msisdn, null, null, null, null,
            AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage()))
        else
          it.authService.requestCode(null, it.dialCode, it.countryIso, it.nationalNumber, it.fallbackMsisdn,
            AppUtils.supportedLanguageOrDefault(AppUtils.getDeviceLanguage())))
          .subscribeOn(RxSchedulers.computation)
          .observeOn(MainThreadSchedulers.mainThread())
        val observer = ResendCodeObserver(it)
        single.subscribe(observer)
        it.codeRequestDisposable = observer
      }
    }
  }

  /**
   * Defines 13 binding slots: the toolbar_boss include sits at slot 8 under root index 0, and the
   * guideline and resend view ids map to slots 9 to 12, matching the constructor casts.
   */
  companion object {
    private val _sIncludes = ViewDataBinding.IncludedLayouts(13)
    private val _sViewsWithIds = SparseIntArray()

    init {
      _sIncludes.setIncludes(
        0, arrayOf("toolbar_boss"),
        intArrayOf(8), intArrayOf(R.layout.toolbar_boss)
      )
      _sViewsWithIds.put(R.id.guideline_start, 9)
      _sViewsWithIds.put(R.id.guideline_end, 10)
      _sViewsWithIds.put(R.id.resend_code_img, 11)
      _sViewsWithIds.put(R.id.resend_code_txt, 12)
    }
  }

}
