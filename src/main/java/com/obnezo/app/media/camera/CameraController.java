package com.obnezo.app.media.camera;

public class CameraController {

    // state of camera
    public static enum State {
        CLOSED, OPENING, OPENED,
    }
}
