package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.obnezo.common.tracking.CallTrackingInfo;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExpiringCacheTest {

    @Test
    public void callTrackingInfoIsReadBackFromDiskByANewCache() {
        Context context = RuntimeEnvironment.getApplication();
        Moshi moshi = new Moshi.Builder().build();
        // same settings as TrackingManager.callCache
        ExpiringCache<CallTrackingInfo> first = new ExpiringCache<>(0L, null, 16, "calltrackingcache",
                524288, moshi, CallTrackingInfo.class, context, 5171);
        first.put("call-1", new CallTrackingInfo("call-1", "Dialpad", "us", "wifi"));

        ExpiringCache<CallTrackingInfo> second = new ExpiringCache<>(0L, null, 16, "calltrackingcache",
                524288, moshi, CallTrackingInfo.class, context, 5171);
        CallTrackingInfo info = second.get("call-1");
        assertEquals("Dialpad", info.getScreen());
        assertEquals("us", info.getCountryCode());

        second.clear();
        assertNull(new ExpiringCache<>(0L, null, 16, "calltrackingcache", 524288, moshi,
                CallTrackingInfo.class, context, 5171).get("call-1"));
    }
}
