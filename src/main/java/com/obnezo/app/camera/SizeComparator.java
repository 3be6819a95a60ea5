/*
 * Orders camera sizes by width, then height, ascending: 640x480 against 640x360 gives 1, and equal
 * dimensions give 0.
 */
package com.obnezo.app.camera;

import android.hardware.Camera;

import java.util.Comparator;

public class SizeComparator implements Comparator<Camera.Size> {

    @Override
    public int compare(Camera.Size my, Camera.Size other) {
        int res = -1;   // This < Other

        if (my.width >= other.width)
            if (my.width > other.width)
                res = 1;    // This > Other
            else
                if (my.height >= other.height)
                    if (my.height > other.height)
                        res = 1;    // This > Other
                    else
                        res = 0;    // This == Other

        return res;
    }
}
