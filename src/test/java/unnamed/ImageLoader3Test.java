package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image loader decodes a drawable resource on its pool, hands it over on the main thread, then serves it from memory. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS", application = Application.class)
public class ImageLoader3Test {
    @Test
    public void resourceLoadsThenComesFromMemory() throws Exception {
        ImageLoader3 loader = new ImageLoader3.Builder(RuntimeEnvironment.getApplication()).build();
        List<ImageLoader3.LoadedFrom> sources = new ArrayList<>();
        List<Bitmap> bitmaps = new ArrayList<>();
        BitmapTarget target = new BitmapTarget() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, ImageLoader3.LoadedFrom from) {
                bitmaps.add(bitmap);
                sources.add(from);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                throw new AssertionError(e);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        loader.load(R.drawable.contact_logo_720).resize(20, 10).centerCrop().into(target);
        for (int i = 0; i < 600 && sources.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, sources.size());
        assertEquals(ImageLoader3.LoadedFrom.DISK, sources.get(0));
        assertNotNull(bitmaps.get(0));
        assertEquals(20, bitmaps.get(0).getWidth());
        assertEquals(10, bitmaps.get(0).getHeight());

        loader.load(R.drawable.contact_logo_720).resize(20, 10).centerCrop().into(target);
        assertEquals(ImageLoader3.LoadedFrom.MEMORY, sources.get(1));
    }
}
