package net.synovo.um.android.interfaces;

/**
 * A screen that takes or picks a photo for its fragments (BaseCameraActivity): listeners are kept by
 * id, and requestPhoto asks the user for one.
 */
public interface PhotoProvider {
    void requestPhoto();

    void setPhototListener(String id, PhotoListener listener);

    void removePhotoListener(String id);
}
