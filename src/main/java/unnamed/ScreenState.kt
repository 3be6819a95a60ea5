/*
 * UI state with two singleton cases, Loading and Idle.
 */
package unnamed

sealed class ScreenState : UiState() {
    object Loading : ScreenState()
    object Idle : ScreenState()
}
