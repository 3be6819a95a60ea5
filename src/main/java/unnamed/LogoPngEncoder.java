/*
 * RxJava function that turns a requested size into a PNG of the bundled contact logo. It decodes
 * the drawable twice: first for its bounds only, then with a sample size that ImageUtils2 picks
 * for a square target. It then compresses the bitmap into a byte stream, recycles the bitmap and
 * returns the stream wrapped in a JustSingle.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.functions.Function;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public final class LogoPngEncoder implements Function {
    public final CallViewModel2 owner;

    public LogoPngEncoder(CallViewModel2 callViewModel2) {
        this.owner = callViewModel2;
    }

    @Override
    public final Object apply(Object obj) {
        CallViewModel2 callViewModel2 = this.owner;
        Integer num = (Integer) obj;
        // Fails fast with NullPointerException, before any decoding, if no view model was
        // supplied.
        Objects.requireNonNull(callViewModel2);
        // Non-positive sizes fall back to 90, so an input of 0 or -5 asks for a 90 by 90 target,
        // while 200 gives 200 by 200.
        Integer valueOf = num.intValue() > 0 ? num.intValue() : 90;
        Resources resources = callViewModel2.context.getResources();
        int intValue = valueOf.intValue();
        int intValue2 = valueOf.intValue();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, net.synovo.um.android.bossrevapp.R.drawable.contact_logo_720, options);
        options.inSampleSize = ImageUtils2.calculateInSampleSize(options, intValue, intValue2);
        options.inJustDecodeBounds = false;
        Bitmap decodeResource = BitmapFactory.decodeResource(resources, net.synovo.um.android.bossrevapp.R.drawable.contact_logo_720, options);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // If decoding yields null, the empty stream is still returned instead of an error.
        if (decodeResource != null) {
            decodeResource.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            decodeResource.recycle();
        }
        return new JustSingle(byteArrayOutputStream);
    }
}
