package com.obnezo.app.media.audio;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obnezo.app.media.audio.soundfile.SoundFile;

/**
 * Draws the waveform of a decoded {@link SoundFile}: one vertical bar per frame, its height the
 * frame's gain. Frames before the playback position are drawn in the accent color, frames in the
 * selection in a lighter shade, the rest in gray. The waveform is kept at several zoom levels; a
 * level's factor is how many bars stand for one frame.
 */
public class BaseWaveformView extends View {

    /** Told of the view's waveform events by the object that drives it. */
    public interface WaveformListener {
    }

    /** Bars per frame at each zoom level: the frames as they are, and stretched twice as wide. */
    private static final double[] ZOOM_FACTORS = {1.0, 2.0};

    public WaveformListener listener;
    public SoundFile soundFile;
    /** Number of bars at each zoom level. */
    public int[] lengthByZoomLevel;
    public double[] zoomFactorByZoomLevel;
    /** Bar heights from 0 to 1 at each zoom level. */
    public double[][] valuesByZoomLevel;
    public int numZoomLevels;
    public int zoomLevel;
    public int sampleRate;
    public int samplesPerFrame;
    /** First bar shown at the left edge. */
    public int offset;
    public int selectionStart;
    public int selectionEnd;
    /** Bar of the playback position, -1 while not playing. */
    public int playbackPos = -1;

    protected final Paint playedPaint = new Paint();
    protected final Paint selectedPaint = new Paint();
    protected final Paint unselectedPaint = new Paint();

    public BaseWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = a.getColor(0, Color.DKGRAY);
        a.recycle();
        playedPaint.setColor(accent);
        selectedPaint.setColor(Color.argb(128, Color.red(accent), Color.green(accent), Color.blue(accent)));
        unselectedPaint.setColor(Color.LTGRAY);
        for (Paint paint : new Paint[]{playedPaint, selectedPaint, unselectedPaint}) {
            paint.setAntiAlias(false);
            paint.setStrokeWidth(1f);
        }
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        sampleRate = soundFile.sampleRate;
        samplesPerFrame = soundFile.getSamplesPerFrame();
        computeZoomLevels();
    }

    /** Normalises the frame gains to 0..1 (a 3-frame average smooths single spikes) per zoom level. */
    private void computeZoomLevels() {
        int numFrames = soundFile.numFrames;
        int[] gains = soundFile.frameGains;
        if (gains == null) {
            numFrames = 0;
        }
        double[] smoothed = new double[numFrames];
        double maxGain = 1.0;
        for (int i = 0; i < numFrames; i++) {
            int from = Math.max(0, i - 1);
            int to = Math.min(numFrames - 1, i + 1);
            double sum = 0;
            for (int j = from; j <= to; j++) {
                sum += gains[j];
            }
            smoothed[i] = sum / (to - from + 1);
            maxGain = Math.max(maxGain, smoothed[i]);
        }
        numZoomLevels = ZOOM_FACTORS.length;
        lengthByZoomLevel = new int[numZoomLevels];
        zoomFactorByZoomLevel = new double[numZoomLevels];
        valuesByZoomLevel = new double[numZoomLevels][];
        for (int level = 0; level < numZoomLevels; level++) {
            double factor = ZOOM_FACTORS[level];
            int length = (int) (numFrames * factor);
            double[] values = new double[length];
            for (int i = 0; i < length; i++) {
                values[i] = smoothed[(int) (i / factor)] / maxGain;
            }
            lengthByZoomLevel[level] = length;
            zoomFactorByZoomLevel[level] = factor;
            valuesByZoomLevel[level] = values;
        }
        if (zoomLevel >= numZoomLevels) {
            zoomLevel = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null || valuesByZoomLevel == null) {
            return;
        }
        double[] values = valuesByZoomLevel[zoomLevel];
        int width = getWidth();
        float center = getHeight() / 2f;
        for (int x = 0; x < width; x++) {
            int i = offset + x;
            if (i < 0 || i >= values.length) {
                continue;
            }
            Paint paint;
            if (i < playbackPos) {
                paint = playedPaint;
            } else if (i >= selectionStart && i < selectionEnd) {
                paint = selectedPaint;
            } else {
                paint = unselectedPaint;
            }
            float half = (float) (values[i] * center);
            canvas.drawLine(x, center - half, x, center + half, paint);
        }
    }
}
