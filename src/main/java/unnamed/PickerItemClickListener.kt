/*
 * Routes a picker item click by item type to camera picture, camera video or gallery, and finishes
 * with an empty result for any other type.
 */
package unnamed


class PickerItemClickListener(
    val picker: MediaPicker,
    val cameraPictureOption: PickerOption.CameraPictureOption?,
    val cameraVideoOption: PickerOption.CameraVideoOption?,
    val galleryOption: PickerOption.GalleryOption?
) : OptionsListener {
        override fun onPickerItemClick(
            pickerItem: OptionItem,
            pickerOption: String?,
            position: Int,
            pickerAlbum: String?
        ) {
            when (pickerItem.type) {
                // The !! throws NullPointerException if the option for this type was passed as
                // null; types 2 and 3 behave the same way.
                1 -> picker.startCapture(cameraPictureOption!!)
                2 -> picker.startCapture(cameraVideoOption!!)
                3 -> picker.launchGalleryPicker(galleryOption!!)
                else -> picker.finishWith(
                    AttachmentSource.Empty
                )
            }
        }
    }
