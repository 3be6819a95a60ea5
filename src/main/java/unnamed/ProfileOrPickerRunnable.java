/*
 * Runs one of two deferred actions chosen by type. Type 0 passes the target as a Context to
 * ProfileInstallerInitializer.c; any other value passes it as a MaterialTimePicker to
 * MaterialTimePicker.A. The target must suit the type, or the cast throws.
 */
package unnamed;

import android.content.Context;

import androidx.profileinstaller.ProfileInstallerInitializer;

import com.google.android.material.timepicker.MaterialTimePicker;

public final class ProfileOrPickerRunnable implements Runnable {
    public final Object target;
    public final int type;

    public ProfileOrPickerRunnable(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                ProfileInstallerInitializer.c((Context) this.target);
                return;
            default:
                MaterialTimePicker.A((MaterialTimePicker) this.target);
                return;
        }
    }
}
