package prirovan.chat;

import prirovan.PermissionCallback;

/**
 * An activity that asks for the runtime permissions its views need (the chat screens for the
 * microphone). checkPermissions returns true when it asked and the callback will get the answer,
 * false when nothing had to be asked (the caller goes on at once).
 */
public interface PermissionHost {
    boolean checkPermissions(int requestCode, PermissionCallback callback);
}
