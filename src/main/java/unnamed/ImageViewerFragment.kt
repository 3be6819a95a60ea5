/*
 * Shows chat images full screen in a swipeable pager on a black background, with a toolbar whose
 * title and subtitle follow the selected image. onViewCreated gets the activity-scoped view model,
 * creates the broadcast receiver once, and posts the adapter setup. Each collected image list is
 * loaded into the adapter, and the pager jumps to the message whose imageId matches the field.
 * Selecting a page copies that message's id, name, date and file into fields and rewrites the
 * toolbar. onResume registers the receiver, makes the system bars translucent and hides a
 * ChatActivity view; onPause undoes these, and onDestroy restores the cutout mode set in
 * onViewCreated.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.zoho.livechat.android.modules.messages.ui.ImageViewerViewModel
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.ui.ImagePager
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import net.synovo.um.android.bossrevapp.R

class ImageViewerFragment : BaseMenuFragment() {
    /**
     * Scoped to the activity, so every fragment of the same activity shares one instance; it is
     * assigned in onViewCreated, which must run before PageChangeListener reads it.
     */
    lateinit var viewModel: ImageViewerViewModel

    lateinit var toolbar: Toolbar
    lateinit var imagePager: ImagePager
    lateinit var adapter: ImagePagerAdapter

    /**
     * Set when the collected list first matches imageId, and again on each page selection.
     */
    var currentFile: File? = null
    /**
     * Created once in onViewCreated and force-unwrapped in onResume and onPause, so both rely on
     * onViewCreated having run first.
     */
    var receiver: BroadcastReceiver? = null
    /**
     * Only ever reset to false here; onPause restores the bars and the ChatActivity view only
     * while it is false.
     */
    var isPaused = false

    var chatId = ""
    var senderName = ""
    var currentFileName = ""
    /**
     * Must be set before the list is collected for the pager to open at that image; if no message
     * carries this id, the pager stays on its current page.
     */
    var imageId = ""
    var imageDate = 0L
    /**
     * Registered as a field because registerForActivityResult must be called before the fragment
     * is created; only a denial shows the storage message, and a grant does nothing here.
     */
    val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        if (!isGranted) {
            Toast.makeText(
                requireContext(),
                getString(R.string.livechat_visitors_chat_storage_permission_message),
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Gives the today or yesterday string for timestamps after yesterday's midnight, otherwise
     * "MMM dd" for the current year or "MMM dd, yy" for other years; the result is null when no
     * resources can be found.
     */
    fun formatDateLabel(lastModified: Long): String? {
        val todayCal = Calendar.getInstance()
        // Truncates to local midnight, so the comparisons below work on calendar days, not 24-hour
        // spans.
        todayCal[Calendar.HOUR_OF_DAY] = 0
        todayCal[Calendar.MINUTE] = 0
        todayCal[Calendar.SECOND] = 0
        todayCal[Calendar.MILLISECOND] = 0
        val yesterdayCal = Calendar.getInstance()
        yesterdayCal.add(Calendar.DAY_OF_YEAR, -1)
        yesterdayCal[Calendar.HOUR_OF_DAY] = 0
        yesterdayCal[Calendar.MINUTE] = 0
        yesterdayCal[Calendar.SECOND] = 0
        yesterdayCal[Calendar.MILLISECOND] = 0
        var relativePeriod: String? = null
        // The fragment's resources getter throws when it is not attached to a context, so that
        // case falls back to the other source.
        var resources: Resources? = try {
            this.resources
        } catch (e: Throwable) {
            null
        }
        // The comparison is strict: a timestamp exactly at midnight today counts as yesterday, and
        // any future timestamp counts as today.
        if (lastModified > todayCal.timeInMillis) {
            if (resources == null) {
                resources = MobilistenInitProvider.a.a()?.resources
            }
            relativePeriod = resources?.getString(R.string.livechat_day_today)
        } else if (lastModified > yesterdayCal.timeInMillis) {
            if (resources == null) {
                resources = MobilistenInitProvider.a.a()?.resources
            }
            relativePeriod = resources?.getString(R.string.livechat_day_yesterday)
        } else {
            // Formatting updates the formatter's calendar, which is then read for the year
            var theSDF = SimpleDateFormat("yyyy", Locale.getDefault())
            theSDF.format(System.currentTimeMillis())
            val thisYear = theSDF.calendar[Calendar.YEAR]
            theSDF.format(lastModified)
            val timestampCal = theSDF.calendar
            val timestampYear = timestampCal[Calendar.YEAR]
            // For a timestamp three days old in the same year the label is month and day only; in
            // an earlier year the two-digit year is appended.
            theSDF = if (thisYear == timestampYear) {
                SimpleDateFormat("MMM dd", Locale.getDefault())
            } else {
                SimpleDateFormat("MMM dd, yy", Locale.getDefault())
            }
            relativePeriod = theSDF.format(lastModified)
        }
        return relativePeriod
    }

    /**
     * Pops the top back stack entry and reports whether one was popped; with no activity it
     * returns false.
     */
    override fun onBackPressed(): Boolean {
        activity?.supportFragmentManager?.apply {
            return popBackStackImmediate()
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_viewer, container, false)
    }

    override fun onPause() {
        super.onPause()
        if (activity != null) {
            // Unregisters the receiver that onResume registered, keeping the pair balanced across
            // each pause and resume.
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver!!)
            if (!isPaused) {
                // The flags are only cleared on Android P and newer, matching the versions where
                // onResume adds them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                (activity as? ChatActivity)?.f?.visibility = View.VISIBLE
                SystemBarsVisibility.setSystemBarsVisible(activity, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
            (activity as? ChatActivity)?.f?.visibility = View.GONE
            // Receives local broadcasts with action "201" only while the fragment is resumed.
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver!!, IntentFilter("201"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(ImageViewerViewModel::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.apply {
                val attrs = activity?.window?.attributes
                // Lets content draw into the display cutout area; onDestroy resets this to the
                // default mode.
                attrs?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                attributes = attrs
            }
        }
        // Keeps the same receiver object when the view is recreated, so each unregister call
        // matches the registered instance.
        if (receiver == null) {
            receiver = ToolbarVisibilityReceiver(this)
        }
        imagePager = view.findViewById(R.id.siq_imagepager)
        imagePager.setBackgroundColor(Color.BLACK)
        if (activity != null) {
            (activity as? ChatActivity)?.f?.visibility = View.GONE
        }
        toolbar = view.findViewById(R.id.siq_chatimagesview_toolbar)
        // The posted block gives the pager its adapter (empty until the images are collected) and
        // its page listener before the collected list is read.
        toolbar.post {
            // The pager gets an adapter with an empty list at once; each emission below replaces
            // its messages.
            adapter = ImagePagerAdapter(requireActivity(), emptyList())
            imagePager.adapter = adapter
            imagePager.addOnPageChangeListener(PageChangeListener())
            lifecycleScope.launch {
                // collectLatest cancels work for an older list as soon as a newer one arrives.
                viewModel.f().collectLatest { messages ->
                    adapter.messages = messages
                    adapter.notifyDataSetChanged()

                    messages.let { loadedMessages ->
                        for (i in loadedMessages.indices) {
                            val message = loadedMessages[i]
                            // The first match wins; when its index differs from the current page,
                            // ViewPager reports the change to PageChangeListener, which fills in
                            // the toolbar.
                            if (imageId == message.imageId) {
                                currentFile = message.file
                                imagePager.setCurrentItem(i, false)
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    inner class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

        override fun onPageSelected(position: Int) {
            // Reads the current list rather than the adapter's copy, and the bounds check skips
            // positions beyond a list that has shrunk.
            viewModel.f().value.let { messages ->
                if (position < messages.size) {
                    messages[position]?.let { message ->
                        imageId = message.imageId
                        // A null file name is stored as an empty string.
                        currentFileName = message.fileName ?: ""
                        imageDate = message.date
                        MimeTypeMap.getFileExtensionFromUrl(currentFileName)
                        currentFile = message.file
                        toolbar.title = EmojiHelper.getInstance().toSpannable(LiveChatUtil.unescapeHtml(message.title)).toString()
                        ToolbarUtils.setSubtitle(
                            toolbar,
                            formatDateLabel(imageDate) + ", " + StringUtils3.formatTime(imageDate)
                        )
                    }
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) { }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity?.window?.apply {
                val attrs = activity?.window?.attributes
                attrs?.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                attributes = attrs
            }
        }
    }

    companion object {
        const val NO_FLAGS: Int = 0
    }
}
