package com.obnezo.app.chat;

/**
 * Implemented by the parent activity or fragment
 */
interface VideoFragmentParent {

    /**
     * @return the video URL
     */
    String getVideoURL();
}
