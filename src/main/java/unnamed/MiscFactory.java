/*
 * Groups unrelated stateless helpers: a sine transform, Compose UI node setup, and a builder for a
 * pair holding milliseconds. As an RxJava BiFunction it merges an opt-in status response and CRM
 * user data into one opt-in state. As a progressive media extractor factory it wraps each player
 * id in a MediaParser-based adapter. initUiNode depends on setNodeValue, which writes a value only
 * when inserting or when the value changed.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import java.util.Objects;
import android.util.Pair;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;
import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse;
import com.obnezo.sdk.data.CRMUserData;

import io.reactivex.functions.BiFunction;

import java.util.concurrent.TimeUnit;

public final class MiscFactory implements ProgressiveMediaExtractor.Factory, BiFunction {
    public static final MiscFactory DEFAULT = new MiscFactory();
    /**
     * DEFAULT and ALT hold no state and behave the same; they differ only by identity.
     */
    public static final MiscFactory ALT = new MiscFactory();

    public static double sinScaleOffset(double angle, double scale, double offset) {
        // For example, angle π/2, scale 2 and offset 1 give 1·2+1 = 3.
        return Math.sin(angle) * scale + offset;
    }

    /**
     * Sets measure policy, density, layout direction and view configuration in that order on their
     * composers. It then enables reuse and returns nodeComposer, the value of the node's
     * SkippableUpdater (a value class, unboxed as its composer).
     */
    public static Composer initUiNode(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy policy, Composer densityComposer, Density density, Composer directionComposer, LayoutDirection direction, Composer configurationComposer, ViewConfiguration configuration, Composer reusingComposer, Composer nodeComposer) {
        setNodeValue(composer, policy, companion.getSetMeasurePolicy());
        setNodeValue(densityComposer, density, companion.getSetDensity());
        setNodeValue(directionComposer, direction, companion.getSetLayoutDirection());
        setNodeValue(configurationComposer, configuration, companion.getSetViewConfiguration());
        reusingComposer.enableReusing();
        return nodeComposer;
    }

    /**
     * Compose's Updater.set: while inserting, or when the value differs from the remembered one,
     * the value is remembered and applied to the node.
     */
    public static <V> void setNodeValue(Composer composer, V value, Function2<ComposeUiNode, V, Unit> block) {
        if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    public static Pair<String, Long> toMillisPair(TimeUnit timeUnit, long j, String str) {
        // For example, SECONDS, 3 and key t give the pair (t, 3000).
        return Pair.create(str, Long.valueOf(timeUnit.toMillis(j)));
    }

    @Override // io.reactivex.functions.BiFunction
    public Object apply(Object obj, Object obj2) {
        // Argument order matters: the first must be the opt-in status response and the second the
        // user data, or a ClassCastException is thrown.
        return new NotificationSettingsStore.OptinState((BrClubOptinStatusResponse) obj, (CRMUserData) obj2);
    }

    @Override // com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // Each call makes a new adapter; nothing is cached.
        return new MediaParserExtractorAdapter(playerId);
    }
}
