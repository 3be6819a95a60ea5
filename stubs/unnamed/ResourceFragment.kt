// Stand-in for the Zoho SalesIQ Mobilisten SDK's resources screen (the SDK is not served): the knowledge base's articles
// kept on the device in two tabs, the articles and the sub-categories they are filed under (TabToggleListener switches
// them), read by its view model and shown when they come (ResourceListLoader).
package unnamed

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import kotlinx.coroutines.launch
import net.synovo.um.android.bossrevapp.R

class ResourceFragment : BaseMenuFragment() {
    val resourceViewModel: ResourceViewModel by lazy { ViewModelProvider(this)[ResourceViewModel::class.java] }

    lateinit var articleTabButton: MaterialButton
    lateinit var subCategoryTabButton: MaterialButton

    /** The tabs' tints: the theme's accent, and none. */
    val activeTint: Lazy<ColorStateList> = lazy { ColorStateList.valueOf(ThemeUtils.resolveColor(requireContext(), com.hbb20.R.attr.colorAccent)) }
    val inactiveTint: ColorStateList = ColorStateList.valueOf(Color.TRANSPARENT)

    val resourcesAdapter = ResourcesAdapter()

    private var resources: List<Resource> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        articleTabButton = MaterialButton(context).apply { id = R.id.siq_articles_button; setText(R.string.siq_title_articles) }
        subCategoryTabButton = MaterialButton(context).apply { id = R.id.siq_sub_categories_button; setText(R.string.siq_title_sub_category) }
        val tabs = MaterialButtonToggleGroup(context).apply {
            isSingleSelection = true
            addView(articleTabButton)
            addView(subCategoryTabButton)
        }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resourcesAdapter
        }
        tabs.addOnButtonCheckedListener(TabToggleListener(this))
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (articleTabButton.parent as MaterialButtonToggleGroup).check(R.id.siq_articles_button)
    }

    override fun onBackPressed(): Boolean = false

    fun setResources(list: List<Resource>) {
        resources = list
    }

    /** Lists the resources last set. */
    fun refreshView() {
        resourcesAdapter.submit(resources)
    }

    /** Reads the resources again and shows them (this screen has no search box, so [isSearchEnabled] changes nothing). */
    fun refreshResources(isSearchEnabled: Boolean) {
        resourceViewModel.load()
        viewLifecycleOwner.lifecycleScope.launch { ResourceListLoader(this@ResourceFragment).load() }
    }
}
