package unnamed

import kotlin.jvm.internal.Ref

class PickerItemClickListener(
    val picker: AttachmentPicker,
    val cameraPictureOption: Ref.ObjectRef<PickerOption?>,
    val cameraVideoOption: Ref.ObjectRef<PickerOption?>,
    val galleryOption: Ref.ObjectRef<PickerOption.Gallery?>
) : OptionsListener {
        override fun onPickerItemClick(
            pickerItem: OptionItem,
            pickerOption: String?,
            position: Int,
            pickerAlbum: String?
        ) {
            // Any type other than 1, 2 or 3 finishes the picker with an empty source.
            when (pickerItem.type) {
                // The matching option ref must be set before such a click, or !! throws
                // NullPointerException.
                1 -> picker.startCapture(cameraPictureOption.element!!)
                2 -> picker.startCapture(cameraVideoOption.element!!)
                3 -> picker.launchGalleryPicker(galleryOption.element!!)
                else -> picker.finishWith(
                    AttachmentSource.Empty
                )
            }
        }
    }
