package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.zoho.livechat.android.utils.LiveChatUtil
import net.synovo.um.android.bossrevapp.R

/**
 * Picks a time zone for a calendar or time-slot card: a search field over the device's time zones
 * (TimeZoneUtils.searchTimeZones, "<gmt> <name>" each); the tapped zone goes to [listener] and the picker closes.
 */
class TimezonePickerFragment : Fragment() {
    /** Told of the chosen zone (the TimeZoneUtils zone map: id, name, gmt, offset, tz_name). */
    @JvmField
    var listener: ResultCallback5? = null

    private var zones: List<Map<String, Any>> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ThemeUtils.resolveColor(context, R.attr.siq_backgroundcolor))
            isClickable = true
        }
        val search = EditText(context).apply { setSingleLine(true) }
        val list = ListView(context)
        val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
        fun show(query: String?) {
            zones = TimeZoneUtils.searchTimeZones(query?.trim()?.lowercase()?.takeIf { it.isNotEmpty() })
            adapter.clear()
            adapter.addAll(zones.map { LiveChatUtil.getString(it["gmt"]) + " " + LiveChatUtil.getString(it["name"]) })
        }
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            zones.getOrNull(position)?.let { listener?.onResult(it) }
            parentFragmentManager.popBackStack()
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = show(s?.toString())
        })
        show(null)
        root.addView(search, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        root.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }
}
