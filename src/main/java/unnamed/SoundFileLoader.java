/*
 * Serves as an RxJava source that makes sure an audio holder has both a local file and a decoded
 * SoundFile, then completes. A local attachment URI is resolved through FileUtils2, and a remote
 * one is resolved through the attachment cache index by its last path segment. Files with a
 * supported extension are decoded from their first audio track with MediaExtractor and MediaCodec
 * into 16-bit PCM. Per-frame gains, lengths and byte offsets are then computed from that PCM. If
 * no path is found, the emitter gets a FileNotFoundException instead of completing.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.obnezo.app.media.audio.WaveformAudioController;
import com.obnezo.app.media.audio.soundfile.SoundFile;
import com.obnezo.sdk.data.MessageAttachment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * Resolves the local file of an audio attachment and decodes it into a {@link SoundFile}.
 */
public class SoundFileLoader implements ObservableOnSubscribe<Void> {
    public final WaveformAudioController audioHolder;

    public SoundFileLoader(WaveformAudioController audioHolder) {
	this.audioHolder = audioHolder;
    }

    @Override
    public void subscribe(ObservableEmitter<Void> emitter) throws Exception {
	// If both the file and the decoded sound are already set, the source completes without doing
	// any work.
	if (audioHolder.file != null && audioHolder.soundFile != null) {
	    if (!emitter.isDisposed())
		emitter.onComplete();
	    return;
	}

	audioHolder.loading.set(true);
	AttachmentCache cache = audioHolder.listener;
	Context context = audioHolder.waveformView.getContext();
	MessageAttachment attachment = audioHolder.attachment;
	String path = null;
	if (attachment != null && attachment.uri != null) {
	    // A local URI that FileUtils2 cannot resolve leaves path null, which ends in onError with
	    // FileNotFoundException.
	    if (!ReminderConverters.isRemoteUri(attachment.uri)) {
		try {
		    path = FileUtils2.getPathFromUri(context, attachment.uri);
		} catch (Exception e) {
		    path = null;
		}
	    } else {
		// The cache index is loaded lazily; if it is still null afterwards, path stays null and
		// the source errors.
		if (cache.index == null)
		    cache.loadIndex();
		if (cache.index != null) {
		    String name = attachment.uri.getLastPathSegment();
		    // Cache paths are keyed by the URI's last path segment, so two remote URIs ending in
		    // the same segment resolve to the same path.
		    if (cache.index.paths.get(name) == null)
			cache.putPath(name, cache.createPath(attachment.uri));
		    path = cache.index.paths.get(name);
		}
	    }
	}

	if (path != null) {
	    audioHolder.file = new File(path);
	    if (audioHolder.file != null && audioHolder.file.exists()) {
		String filePath = audioHolder.file.getPath();
		int width = audioHolder.waveformView.getWidth();
		SoundFile.ProgressListener progressListener = new SoundFile.ProgressListener() {};
		File inputFile = new File(filePath);
		if (!inputFile.exists())
		    throw new FileNotFoundException(filePath);
		SoundFile soundFile = null;
		// The extension is compared in lower case, so "clip.M4A" is decoded. A name without a dot,
		// or with another extension, leaves soundFile null, and the source still completes.
		String[] nameParts = inputFile.getName().toLowerCase().split("\\.");
		if (nameParts.length >= 2 && Arrays.asList(new String[]{"mp3", "wav", "3gpp", "3gp", "amr", "aac", "m4a",
			"ogg"}).contains(nameParts[nameParts.length - 1])) {
		    soundFile = new SoundFile();
		    soundFile.progressListener = progressListener;
		    soundFile.framesPerPixel = width;
		    MediaExtractor extractor = new MediaExtractor();
		    MediaCodec codec = null;
		    try {
		    soundFile.file = inputFile;
		    String[] pathParts = inputFile.getPath().split("\\.");
		    String extension = pathParts[pathParts.length - 1];
		    soundFile.fileSize = (int) soundFile.file.length();
		    extractor.setDataSource(soundFile.file.getPath());
		    int trackCount = extractor.getTrackCount();
		    MediaFormat format = null;
		    int track;
		    // The first track whose MIME type starts with "audio/" is selected; if the loop runs
		    // off the end, no track matched and InvalidInputException is thrown.
		    for (track = 0; track < trackCount; track++) {
			format = extractor.getTrackFormat(track);
			if (format.getString("mime").startsWith("audio/")) {
			    extractor.selectTrack(track);
			    break;
			}
		    }
		    if (track == trackCount)
			throw soundFile.new InvalidInputException("No audio track found in " + soundFile.file);
		    soundFile.channels = format.getInteger("channel-count");
		    soundFile.sampleRate = format.getInteger("sample-rate");
		    // expected number of samples per channel, from the track duration
		    int expectedSamples = (int) (format.getLong("durationUs") / 1E06F * soundFile.sampleRate + 0.5F);
		    codec = MediaCodec.createDecoderByType(format.getString("mime"));
		    codec.configure(format, null, null, 0);
		    codec.start();
		    ByteBuffer[] inputBuffers = codec.getInputBuffers();
		    ByteBuffer[] outputBuffers = codec.getOutputBuffers();
		    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		    // Decoding starts with a 1 MB buffer, which is grown below when a chunk does not fit.
		    soundFile.decodedBytes = ByteBuffer.allocate(1048576);
		    boolean firstSample = true;
		    boolean inputDone = false;
		    int totalSizeRead = 0;
		    int chunkCapacity = 0;
		    byte[] chunk = null;
		    do {
			// The dequeue timeout is 100 µs, so the loop keeps polling input and output instead of
			// blocking on either.
			int inputIndex = codec.dequeueInputBuffer(100L);
			if (!inputDone && inputIndex >= 0) {
			    int sampleSize = extractor.readSampleData(inputBuffers[inputIndex], 0);
			    if (firstSample && format.getString("mime").equals("audio/mp4a-latm") && sampleSize == 2) {
				// a leading 2-byte sample of an AAC stream is skipped
				extractor.advance();
				totalSizeRead += sampleSize;
			    } else if (sampleSize < 0) {
				// When the extractor has no more data, an empty buffer flagged end-of-stream tells
				// the decoder that input is finished.
				codec.queueInputBuffer(inputIndex, 0, 0, -1L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				inputDone = true;
			    } else {
				long sampleTime = extractor.getSampleTime();
				codec.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
				extractor.advance();
				totalSizeRead += sampleSize;
			    }
			    firstSample = false;
			}
			int outputIndex = codec.dequeueOutputBuffer(info, 100L);
			if (outputIndex >= 0 && info.size > 0) {
			    int size = info.size;
			    // The chunk array is reused and only reallocated when an output buffer is larger
			    // than any seen so far.
			    if (chunkCapacity < size) {
				chunk = new byte[size];
				chunkCapacity = size;
			    }
			    outputBuffers[outputIndex].get(chunk, 0, size);
			    ((Buffer) outputBuffers[outputIndex]).clear();
			    if (soundFile.decodedBytes.remaining() < info.size) {
				// grow the buffer from the estimated total decoded size, at least 5 MB more
				int position = soundFile.decodedBytes.position();
				// The decoded bytes per compressed byte read so far are scaled to the whole file,
				// plus 20%. With fileSize 1,000,000, totalSizeRead 200,000 and position 1,048,000,
				// that gives 6,288,000. The headroom is only 5,240,000, so with a 4,096-byte chunk
				// the size becomes 6,294,976.
				int newSize = (int) (soundFile.fileSize * 1.0 / totalSizeRead * position * 1.2);
				if (newSize - position < info.size + 5242880)
				    newSize = info.size + position + 5242880;
				// An allocation that throws OutOfMemoryError is retried up to ten times with the
				// same size.
				int retries = 10;
				ByteBuffer newBuffer;
				while (true) {
				    if (retries <= 0) {
					newBuffer = null;
					break;
				    }
				    try {
					newBuffer = ByteBuffer.allocate(newSize);
				    } catch (OutOfMemoryError e) {
					retries--;
					continue;
				    }
				    break;
				}
				// When every attempt fails, the decode loop ends and only the PCM decoded so far
				// is used.
				if (retries == 0)
				    break;
				((Buffer) soundFile.decodedBytes).rewind();
				// The old buffer is copied from its start, then the write position is restored so
				// the next put appends after the existing data.
				newBuffer.put(soundFile.decodedBytes);
				soundFile.decodedBytes = newBuffer;
				((Buffer) newBuffer).position(position);
			    }
			    soundFile.decodedBytes.put(chunk, 0, info.size);
			    codec.releaseOutputBuffer(outputIndex, false);
			} else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
			    // After INFO_OUTPUT_BUFFERS_CHANGED, the cached output buffer array has to be
			    // fetched again.
			    outputBuffers = codec.getOutputBuffers();
			}
		    } while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0
			    && soundFile.decodedBytes.position() / (soundFile.channels * 2) < expectedSamples);
		    // Each sample is two bytes per channel, so 400,000 bytes of stereo audio give 100,000
		    // samples.
		    soundFile.numSamples = soundFile.decodedBytes.position() / (soundFile.channels * 2);
		    ((Buffer) soundFile.decodedBytes).rewind();
		    soundFile.decodedBytes.order(ByteOrder.LITTLE_ENDIAN);
		    soundFile.decodedShorts = soundFile.decodedBytes.asShortBuffer();
		    float fileSizeBits = soundFile.fileSize * 8;
		    // The average bit rate is the file's bits divided by its duration, in kbit/s:
		    // 1,000,000 bytes with 441,000 samples at 44,100 Hz is 10 s, which gives 800.
		    soundFile.avgBitRate = (int) ((float) soundFile.sampleRate / soundFile.numSamples * fileSizeBits / 1000.0F);
		    codec.stop();
		    } finally {
			// The finally block releases the extractor and any created codec even when decoding
			// throws.
			extractor.release();
			if (codec != null)
			    codec.release();
		    }
		    // This rounds up, so a partial last frame still gets its own entry: 1,000 samples at
		    // 256 per frame give 4 frames.
		    soundFile.numFrames = soundFile.numSamples / soundFile.getSamplesPerFrame();
		    if (soundFile.numSamples % soundFile.getSamplesPerFrame() != 0)
			soundFile.numFrames++;
		    int numFrames = soundFile.numFrames;
		    soundFile.frameGains = new int[numFrames];
		    soundFile.frameLengths = new int[numFrames];
		    soundFile.frameOffsets = new int[numFrames];
		    float bytesPerSecond = soundFile.avgBitRate * 1000 / 8;
		    int frameLen = (int) ((float) soundFile.getSamplesPerFrame() / soundFile.sampleRate * bytesPerSecond);
		    for (int frame = 0; frame < soundFile.numFrames; frame++) {
			int maxGain = -1;
			// For each sample, the absolute values are averaged across channels, and the frame
			// keeps the largest such average. The remaining() check lets a short last frame read
			// zeros instead of running past the buffer.
			for (int sample = 0; sample < soundFile.getSamplesPerFrame(); sample++) {
			    int sum = 0;
			    for (int channel = 0; channel < soundFile.channels; channel++) {
				if (soundFile.decodedShorts.remaining() > 0)
				    sum += Math.abs(soundFile.decodedShorts.get());
			    }
			    int gain = sum / soundFile.channels;
			    if (maxGain < gain)
				maxGain = gain;
			}
			// The stored gain is the square root of the frame's peak.
			soundFile.frameGains[frame] = (int) Math.sqrt(maxGain);
			soundFile.frameLengths[frame] = frameLen;
			float frameBytes = soundFile.avgBitRate * 1000L / 8 * frame;
			// A frame's offset is the number of bytes covered by the duration of all earlier
			// frames at the average bit rate.
			soundFile.frameOffsets[frame] = (int) ((float) soundFile.getSamplesPerFrame() / soundFile.sampleRate * frameBytes);
		    }
		    ((Buffer) soundFile.decodedShorts).rewind();
		}
		audioHolder.soundFile = soundFile;
	    }
	    if (!emitter.isDisposed())
		emitter.onComplete();
	} else {
	    // A missing path, whether from an unresolvable URI, an absent attachment URI or an
	    // unavailable cache index, ends the source with this error.
	    final FileNotFoundException e = new FileNotFoundException();
	    emitter.onError(e);
	}
    }
}
