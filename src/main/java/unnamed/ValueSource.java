/*
 * Per-track values for video and audio, plus callbacks for updating, removing, replacing and
 * inserting values.
 */
package unnamed;

public interface ValueSource<T> extends TrackValues<T> {

    @Override
    T getVideoValue();

    @Override
    T getAudioValue();

    void onUpdate(TrackType trackType, T obj);

    void onRemove(T obj);

    void onReplace(T oldObj, T newObj);

    void onInsert(T obj);
}
