/*
 * Offers a register hook for Compose test roots whose body does nothing.
 */
package unnamed;

import androidx.compose.ui.ExperimentalComposeUiApi;
import androidx.compose.ui.node.RootForTest;

public final class ComposeTestUtils {
  @ExperimentalComposeUiApi
  public static void register(RootForTest rootForTest) {}
}
