package unnamed;

/**
 * Told how an image load into an ImageView ended.
 */
public interface AvatarDrawable {

    void onSuccess();

    void onError(Exception e);
}
