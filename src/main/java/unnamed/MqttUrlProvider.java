package unnamed;

import java.util.Objects;
import javax.inject.Provider;

/**
 * The messaging broker: the system property app.mqtt.url, else port 1883 on the API host.
 */
public final class MqttUrlProvider implements Provider<String> {
    public final AppModule module;

    public MqttUrlProvider(AppModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        String url = System.getProperty("app.mqtt.url");
        if (url != null && !url.isEmpty()) {
            return url;
        }
        return "tcp://" + android.net.Uri.parse(module.baseUrl).getHost() + ":1883";
    }
}
