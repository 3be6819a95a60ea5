/*
 * Closed set of ways to pick media: from the gallery, with image, video, multi-select and
 * pre-processing flags, or by camera photo or video.
 */
package unnamed

sealed class PickerOption {

    data class GalleryOption(val images: Boolean, val videos: Boolean, val enableMultiSelect: Boolean, val preProcessImages: Boolean):
        PickerOption()

    /**
     * Both flags default to false, so the front camera is off and the photo is not added to the
     * gallery.
     */
    data class CameraPictureOption(val addToGallery: Boolean = false, val frontCamera: Boolean = false): PickerOption()

    data class CameraVideoOption(val addToGallery: Boolean = false): PickerOption()
}
