/*
 * Pushes the view model's current resources into the fragment and refreshes it; a null value does
 * nothing.
 */
package unnamed

internal class ResourceListLoader(private val fragment: ResourceFragment) {
    suspend fun load() {
        fragment.resourceViewModel.resources.value?.let { res ->
            fragment.setResources(res)
            fragment.refreshView()
        }
    }
}
