/*
 * Component contract that binds itself to a BaseActivity; Marker is an empty nested interface.
 */
package unnamed;

public interface ViewBinder
extends AppComponentType {
    void bind(BaseActivity activity);

    public static interface Marker {
    }

}
