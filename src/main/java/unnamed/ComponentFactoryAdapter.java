/*
 * Lets a Firebase component container create an instance through one of two routines, each given
 * target and the container. kind, fixed at construction, picks the routine on every create call.
 */
package unnamed;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;

/**
 * {@link ComponentFactory} that creates its instance in one of two ways, chosen by {@code kind}.
 */
public final class ComponentFactoryAdapter implements ComponentFactory {

  public final Object target;
  public final int kind;

  public ComponentFactoryAdapter(Object o, int i) {
    kind = i;
    this.target = o;
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    switch (kind) {
      // kind 0 passes target as-is. Any other value casts target to Qualified, so a target of
      // another type fails there with ClassCastException.
      case 0:
        return Component.b(target, componentContainer);
      default:
        return DefaultHeartBeatController.d((Qualified) target, componentContainer);
    }
  }

}
