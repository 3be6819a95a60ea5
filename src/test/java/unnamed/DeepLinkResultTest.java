package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkResultTest {
    @Test
    public void linkIsSortedIntoItsRouteGroupAndKeepsItsParameters() {
        Uri uri = Uri.parse("brum://contactdetail?id=42&ad_id=7");
        DeepLinkResult result = new DeepLinkResult(uri.getHost(), uri);
        assertTrue(RouteGroups.getAllRoutes().contains("contactdetail"));
        assertTrue(result.isOffers());
        assertTrue(result.isReminders());
        assertFalse(result.isHome());
        assertEquals("42", result.getQueryParameter("id"));
        assertEquals("7", result.getQueryParameter("ad_id"));
        assertEquals(DeepLinkResult.NONE, new DeepLinkResult("none", null));
    }
}
