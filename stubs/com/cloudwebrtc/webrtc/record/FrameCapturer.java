// Stand-in for flutter_webrtc's com.cloudwebrtc.webrtc.record.FrameCapturer (renamed member "a" kept).
package com.cloudwebrtc.webrtc.record;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/** Saves the next frame of a video track as a JPEG file, then stops listening to the track. */
public class FrameCapturer implements VideoSink {
    private final VideoTrack videoTrack;
    private final File file;
    private final MethodChannel.Result callback;
    private boolean gotFrame;

    public FrameCapturer(VideoTrack track, File file, MethodChannel.Result callback) {
        this.videoTrack = track;
        this.file = file;
        this.callback = callback;
        track.addSink(this);
    }

    @Override
    public void onFrame(VideoFrame videoFrame) {
        if (gotFrame) {
            return;
        }
        gotFrame = true;
        VideoFrame.I420Buffer i420 = videoFrame.getBuffer().toI420();
        int width = i420.getWidth();
        int height = i420.getHeight();
        byte[] nv21 = new byte[width * height * 3 / 2];
        copyPlane(i420.getDataY(), i420.getStrideY(), width, height, nv21, 0, width, 1);
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        copyPlane(i420.getDataV(), i420.getStrideV(), chromaWidth, chromaHeight, nv21, width * height, width, 2);
        copyPlane(i420.getDataU(), i420.getStrideU(), chromaWidth, chromaHeight, nv21, width * height + 1, width, 2);
        i420.release();
        try (FileOutputStream out = new FileOutputStream(file)) {
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 100, out);
            callback.success(null);
        } catch (IOException e) {
            callback.error("IOException", e.getMessage(), e);
        }
        new Handler(Looper.getMainLooper()).post(() -> a(this));
    }

    private static void copyPlane(ByteBuffer src, int srcStride, int width, int height, byte[] dst, int offset, int dstStride, int step) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int index = offset + row * dstStride + col * step;
                if (index < dst.length) {
                    dst[index] = src.get(row * srcStride + col);
                }
            }
        }
    }

    /** Stops listening to the track. */
    public static void a(FrameCapturer capturer) {
        capturer.videoTrack.removeSink(capturer);
    }
}
