/*
 * Converts between Java collections and org.json values in both directions, and separately
 * resamples audio to a higher rate. Hashtable and HashMap become JSONObject and ArrayList becomes
 * JSONArray, recursing through nesting. Going back, every JSONObject becomes a Hashtable and every
 * JSONArray an ArrayList, so a HashMap returns as a Hashtable. toJsonString and parseJson are the
 * entry points; they catch failures and return null. The resample method shares no state with the
 * JSON helpers.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.zoho.livechat.android.utils.LiveChatUtil;

import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonConverter2 implements AudioResampler {

    /**
     * Float division, so a zero denominator gives NaN (0/0) or infinity rather than an exception.
     */
    public static float ratio(int numerator, int denominator) {
        return (float) numerator / denominator;
    }

    /**
     * Recurses into nested Hashtable, ArrayList and HashMap elements. Other elements go in
     * unchanged, or as their string form when stringify is set.
     */
    public static JSONArray toJsonArray(ArrayList list, boolean stringify) throws Exception {
        JSONArray jSONArray = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            if (next instanceof Hashtable) {
                jSONArray.put(hashtableToJson((Hashtable) next, stringify));
            } else if (next instanceof ArrayList) {
                jSONArray.put(toJsonArray((ArrayList) next, stringify));
            } else if (next instanceof HashMap) {
                jSONArray.put(toJsonObject((HashMap) next, stringify));
            } else {
                // With stringify, a null becomes the text "null" and a number its decimal text.
                // Without it, the element is appended as it is.
                jSONArray.put(stringify ? ("" + next) : next);
            }
        }
        return jSONArray;
    }

    /**
     * Keys go in as their string form; two keys that produce the same string keep only the
     * value put last.
     */
    public static JSONObject toJsonObject(HashMap hashMap, boolean stringify) throws Exception {
        Object jsonValue;
        JSONObject jSONObject = new JSONObject();
        for (Object obj : hashMap.keySet()) {
            Object value = hashMap.get(obj);
            if (value instanceof Hashtable) {
                jSONObject.put(("" + obj), hashtableToJson((Hashtable) value, stringify));
            } else if (value instanceof HashMap) {
                jSONObject.put(("" + obj), toJsonObject((HashMap) value, stringify));
            } else if (value instanceof ArrayList) {
                jSONObject.put(("" + obj), toJsonArray((ArrayList) value, stringify));
            } else {
                String key = ("" + obj);
                if (stringify) {
                    jsonValue = ("" + value);
                } else {
                    jsonValue = value;
                }
                // Without stringify, a null value is dropped because JSONObject.put removes the
                // key for null. With stringify, it is stored as the text "null".
                jSONObject.put(key, jsonValue);
            }
        }
        return jSONObject;
    }

    public static JSONObject hashtableToJson(Hashtable hashtable, boolean stringify) throws Exception {
        Object jsonValue;
        JSONObject jSONObject = new JSONObject();
        // Hashtable allows no null keys or values, so the null cases of toJsonObject cannot arise
        // here.
        Enumeration keys = hashtable.keys();
        while (keys.hasMoreElements()) {
            Object nextElement = keys.nextElement();
            Object value = hashtable.get(nextElement);
            if (value instanceof Hashtable) {
                jSONObject.put(("" + nextElement), hashtableToJson((Hashtable) value, stringify));
            } else if (value instanceof ArrayList) {
                jSONObject.put(("" + nextElement), toJsonArray((ArrayList) value, stringify));
            } else if (value instanceof HashMap) {
                jSONObject.put(("" + nextElement), toJsonObject((HashMap) value, stringify));
            } else {
                String key = ("" + nextElement);
                if (stringify) {
                    jsonValue = ("" + value);
                } else {
                    jsonValue = value;
                }
                jSONObject.put(key, jsonValue);
            }
        }
        return jSONObject;
    }

    public static ArrayList jsonArrayToList(JSONArray jSONArray) throws Exception {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            Object element = jSONArray.get(i);
            if (element instanceof JSONObject) {
                arrayList.add(jsonObjectToHashtable((JSONObject) element));
            } else if (element instanceof JSONArray) {
                arrayList.add(jsonArrayToList((JSONArray) element));
            } else {
                // A JSON null arrives as the JSONObject.NULL sentinel and is kept as that, not
                // turned into Java null.
                arrayList.add(element);
            }
        }
        return arrayList;
    }

    public static Hashtable jsonObjectToHashtable(JSONObject jSONObject) throws Exception {
        Hashtable hashtable = new Hashtable();
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            Object value = jSONObject.get(next);
            if (value instanceof JSONObject) {
                hashtable.put(next, jsonObjectToHashtable((JSONObject) value));
            } else if (value instanceof JSONArray) {
                hashtable.put(next, jsonArrayToList((JSONArray) value));
            } else {
                // Parsed JSON null is JSONObject.NULL, not Java null, so Hashtable.put accepts it.
                hashtable.put(next, value);
            }
        }
        return hashtable;
    }

    /**
     * Any exception during conversion yields null. A null obj throws inside the try, so it also
     * yields null.
     */
    public static String toJsonString(Object obj) {
        try {
            if (obj instanceof HeaderDataMessage) {
                HeaderDataMessage message = (HeaderDataMessage) obj;
                Objects.requireNonNull(message);
                Hashtable hashtable = new Hashtable();
                // Hashtable.put rejects null, so a message with a null header or data throws, and
                // the method returns null.
                hashtable.put("header", message.header);
                hashtable.put("data", message.data);
                return hashtableToJson(hashtable, false).toString();
            } else if (obj instanceof Hashtable) {
                return hashtableToJson((Hashtable) obj, false).toString();
            } else {
                if (obj instanceof ArrayList) {
                    return toJsonArray((ArrayList) obj, false).toString();
                }
                if (obj instanceof HashMap) {
                    return toJsonObject((HashMap) obj, false).toString();
                }
                // Types other than the handled collections fall back to their own toString.
                return obj.toString();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static Object parseJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Only the first character decides the parse. Text starting with "{" becomes a
            // Hashtable and "[" an ArrayList. Any other text, including leading whitespace, a bare
            // number or a quoted string, comes back unchanged.
            if (text.startsWith("{")) {
                return jsonObjectToHashtable(new JSONObject(text));
            }
            if (text.startsWith("[")) {
                return jsonArrayToList(new JSONArray(text));
            }
            return text;
        } catch (Exception e) {
            // Malformed JSON is logged and yields null, the same as null input.
            LiveChatUtil.log(e);
            return null;
        }
    }

    // Upsamples by interleaving input samples with copies of the last written output sample.
    @Override
    public void resample(@NonNull ShortBuffer inputBuffer, int inputSampleRate, @NonNull ShortBuffer outputBuffer, int outputSampleRate, int channels) {
        if (inputSampleRate > outputSampleRate) {
            // Only downsampling is refused. Equal rates pass and copy the input unchanged, since
            // the extra-frame count is then 0.
            throw new IllegalArgumentException("Illegal use of UpsampleAudioResampler");
        }
        if (channels != 1 && channels != 2) {
            throw new IllegalArgumentException("Illegal use of UpsampleAudioResampler. Channels:" + channels);
        }
        // Counts frames, not shorts: 8 shorts in stereo are 4 frames.
        int inputSamples = inputBuffer.remaining() / channels;
        // Extra frames needed to reach the output rate, rounded up. For example, 4 frames from
        // 8000 to 11025 Hz gives ceil(5.5125) - 4 = 2.
        int fakeSamples = (int) Math.ceil((double) outputSampleRate / inputSampleRate * inputSamples) - inputSamples;
        // Both ratios start at 1 and fall as frames of their kind are written. Each step writes
        // whichever kind has the larger share left, which spreads the fake frames evenly.
        float inputRatio = ratio(inputSamples, inputSamples);
        // With no fake frames this is 0/0 = NaN, but remainingFakeSamples <= 0 then always picks
        // the input branch first.
        float fakeRatio = ratio(fakeSamples, fakeSamples);
        int remainingFakeSamples = fakeSamples;
        int remainingInputSamples = inputSamples;
        while (remainingInputSamples > 0 || remainingFakeSamples > 0) {
            // Ties go to input frames, so the first frame written is real. Tracing 4 input and 2
            // fake frames gives: in, fake, in, in, fake, in.
            if (remainingFakeSamples <= 0 || inputRatio >= fakeRatio) {
                outputBuffer.put(inputBuffer.get());
                if (channels == 2) {
                    outputBuffer.put(inputBuffer.get());
                }
                remainingInputSamples--;
                inputRatio = ratio(remainingInputSamples, inputSamples);
                continue;
            }
            // A fake frame copies the frame just written, read by absolute index channels back
            // from the position. In stereo, the second put reads the right sample because the
            // position has moved on by one.
            outputBuffer.put(outputBuffer.get(outputBuffer.position() - channels));
            if (channels == 2) {
                outputBuffer.put(outputBuffer.get(outputBuffer.position() - channels));
            }
            remainingFakeSamples--;
            fakeRatio = ratio(remainingFakeSamples, fakeSamples);
        }
    }
}
