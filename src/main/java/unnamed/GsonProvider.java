package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import com.obnezo.poppers.sdk.data.OptimizedPoppersAppDescriptorTypeAdapter;
import com.obnezo.poppers.sdk.data.OptimizedPoppersInstanceInfoTypeAdapter;
import com.obnezo.poppers.sdk.data.OptimizedPoppersRunStateTypeAdapter;
import com.obnezo.poppers.sdk.data.OptimizedPoppersSizeTypeAdapter;
import com.obnezo.poppers.sdk.data.OptimizedPoppersTargetTypeAdapter;
import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;
import com.obnezo.poppers.sdk.data.PoppersInstanceInfo;
import com.obnezo.poppers.sdk.data.PoppersRunState;
import com.obnezo.poppers.sdk.data.PoppersSize;
import com.obnezo.poppers.sdk.data.PoppersTarget;

/**
 * The shared Gson instance, with the generated adapters of the poppers data classes registered.
 */
public final class GsonProvider {

    private static final OptimizedJsonReader READER = new OptimizedJsonReader();
    private static final OptimizedJsonWriter WRITER = new OptimizedJsonWriter();

    public static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            if (raw == PoppersAppDescriptor.class) {
                return new OptimizedPoppersAppDescriptorTypeAdapter(gson, READER, WRITER);
            } else if (raw == PoppersInstanceInfo.class) {
                return new OptimizedPoppersInstanceInfoTypeAdapter(gson, READER, WRITER);
            } else if (raw == PoppersRunState.class) {
                return new OptimizedPoppersRunStateTypeAdapter(gson, READER, WRITER);
            } else if (raw == PoppersSize.class) {
                return new OptimizedPoppersSizeTypeAdapter(gson, READER, WRITER);
            } else if (raw == PoppersTarget.class) {
                return new OptimizedPoppersTargetTypeAdapter(gson, READER, WRITER);
            }
            return null;
        }
    }).create();

    private GsonProvider() {
    }

    public static Gson getGson() {
        return gson;
    }
}
