/*
 * Click listener for a file attachment row: a click passes its file to the holder's action
 * listener through onFileSaved.
 */
package unnamed;

import android.view.View;

import java.io.File;

public final class FileClickListener implements View.OnClickListener {
    public final FileAttachmentViewHolder owner;
    public final File file;

    @Override
    public final void onClick(View view) {
        FileAttachmentViewHolder fileAttachmentViewHolder = this.owner;
        File file = this.file;
        // The listener is read at click time, so one set after this object was built still gets
        // the call; if it is null, the click does nothing.
        MessageActionListener3 actionListener = fileAttachmentViewHolder.actionListener;
        if (actionListener != null) {
            actionListener.onFileSaved(file);
        }
    }

    public FileClickListener(FileAttachmentViewHolder fileAttachmentViewHolder, File file) {
        this.owner = fileAttachmentViewHolder;
        this.file = file;
    }
}
