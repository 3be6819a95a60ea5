package unnamed;

/**
 * Told which row of an OptionsDialogFragment was picked, with the dialog's tag and the two values
 * it was opened with (data0, data1).
 */
public interface OptionsListener {

    void onPickerItemClick(OptionItem pickerItem, String pickerOption, int position, String pickerAlbum);
}
