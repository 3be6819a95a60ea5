package unnamed;

/**
 * Deprecated abstract base for {@link ResourceRequestListener} implementations.
 * @deprecated
 * @param <ResourceT> type of the resource
 */
@Deprecated
public abstract class AbstractResourceTarget<ResourceT> implements
        ResourceRequestListener<ResourceT> {
}
