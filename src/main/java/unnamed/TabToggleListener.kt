/*
 * Reacts to the toggle group's checked button by retinting the two tab buttons and switching the
 * resources adapter between its article and category sections, then reloads resources with search
 * off.
 */
package unnamed

import com.google.android.material.button.MaterialButtonToggleGroup
import net.synovo.um.android.bossrevapp.R

// Switches the resources list between the articles and sub-categories tabs
class TabToggleListener(private val owner: ResourceFragment) :
    MaterialButtonToggleGroup.OnButtonCheckedListener {
    override fun onButtonChecked(group: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean) {
        // Unchecking a button does nothing; only the newly checked button drives the switch.
        if (isChecked) {
            if (checkedId == R.id.siq_articles_button) {
                owner.subCategoryTabButton.setBackgroundTintList(owner.activeTint.value)
                owner.articleTabButton.setBackgroundTintList(owner.inactiveTint)
                owner.resourcesAdapter.updateSections(
                    _showArticleSection = true,
                    _showCategorySection = false,
                    _isLoading = false
                )
            } else if (checkedId == R.id.siq_sub_categories_button) {
                owner.articleTabButton.setBackgroundTintList(owner.activeTint.value)
                owner.subCategoryTabButton.setBackgroundTintList(owner.inactiveTint)
                owner.resourcesAdapter.updateSections(
                    _showArticleSection = false,
                    _showCategorySection = true,
                    _isLoading = false
                )
            }
            // Runs for any checked id, including one matching neither button, in which case tints
            // and sections stay as they were.
            owner.refreshResources(
                isSearchEnabled = false
            )
        }
    }
}
