/*
 * Declares the controls of a media player wrapper: data source, callback, looping, volume and rate
 * settings, the prepare, start, pause, stop, seek, reset and release lifecycle, and position,
 * duration and playing queries.
 */
package unnamed;

public interface PlayerControl {

    void setDataSource(AudioContextAndroid context);

    void setLooping(boolean looping);

    boolean isPlaying();

    void setVolume(float left, float right);

    void setPlaybackRate(float rate);

    void setCallback(MediaPlayerListener listener);

    Integer getCurrentPosition();

    Integer getDuration();

    void pause();

    void prepare();

    void release();

    void reset();

    void seekTo(int msec);

    void start();

    void stop();
}
