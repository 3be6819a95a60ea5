package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;

/**
 * One stateless class serves three callback interfaces. The four constants are separate instances
 * that behave the same. (An AppLovin SDK lambda that the shrinker had merged in here stays with
 * the served SDK.)
 */
public final class EventCallbacks implements ListenerSet.Event, Predicate, Function {

  public static final EventCallbacks NON_EMPTY_LIST = new EventCallbacks();
  public static final EventCallbacks FIRST_OPTION = new EventCallbacks();
  public static final EventCallbacks SECOND_OPTION = new EventCallbacks();
  public static final EventCallbacks THIRD_OPTION = new EventCallbacks();

  /**
   * The listener must be a Player.Listener.
   */
  @Override
  public void invoke(Object listener) {
    ((Player.Listener) listener).onRenderedFirstFrame();
  }

  @Override
  public boolean test(Object imtuChatData1) {
    // Keeps only items that are not hidden. Input must be a DisplayDetails.
    return !((DisplayDetails) imtuChatData1).isHidden();
  }

  @Override
  public Object apply(Object selectedOption) {
    // Returns a boxed Boolean that is true for a non-empty List.
    return !((List) selectedOption).isEmpty();
  }

  public static String concat(String first, String second) {
    return first + second;
  }
}
