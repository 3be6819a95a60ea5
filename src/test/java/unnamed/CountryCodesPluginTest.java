package unnamed;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountryCodesPluginTest {
    @Test
    public void dartSideCallsReachThePluginAndGetItsAnswer() {
        Locale.setDefault(Locale.US);
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.getPlugins().add(new CountryCodesPlugin());
        MethodChannel dartSide = new MethodChannel(engine.getDartExecutor().getDartSideMessenger(), "country_codes");

        AtomicReference<Object> answer = new AtomicReference<>();
        dartSide.invokeMethod("getLocale", "fr", result(answer));
        List<?> locale = (List<?>) answer.get();
        assertEquals("en", locale.get(0));
        assertEquals("US", locale.get(1));
        assertEquals("Allemagne", ((Map<?, ?>) locale.get(2)).get("DE"));

        dartSide.invokeMethod("unknown", null, result(answer));
        assertEquals("notImplemented", answer.get());
    }

    private static MethodChannel.Result result(AtomicReference<Object> answer) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer.set(result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer.set("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                answer.set("notImplemented");
            }
        };
    }
}
