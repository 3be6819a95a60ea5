package unnamed;

import static org.junit.Assert.assertEquals;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The country_codes plugin on the engine the program starts: the Flutter side asks for the device's locale and country names. */
@RunWith(RobolectricTestRunner.class)
public class CountryCodesPluginTest {
    @Before
    public void start() {
        ProgramHost.start();
    }

    @After
    public void end() {
        ProgramHost.end();
    }

    @Test
    public void dartSideCallsReachThePluginAndGetItsAnswer() {
        Locale.setDefault(Locale.US);
        FlutterHost host = ((AppComponent3) App.component).flutterHost.get();
        host.initFlutterEngine();
        MethodChannel dartSide = new MethodChannel(host.flutterEngine.getDartExecutor().getDartSideMessenger(), "country_codes");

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
