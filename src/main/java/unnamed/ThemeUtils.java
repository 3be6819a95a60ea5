/*
 * Static helpers that read attributes from a Context's theme and build GradientDrawables. Colour
 * lookups resolve an attribute without following references: if the result is a reference, its
 * data holds a colour resource id that is then loaded from resources, otherwise the data is the
 * colour itself. Other helpers return a resource id or a theme string, or apply an alpha
 * percentage to a colour.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.hbb20.R;

public class ThemeUtils {
    public static int getAccentColor(Context context){
        // Any failure, such as a missing attribute or resource, yields 0, which as a colour is
        // fully transparent black.
        try {
            TypedValue typedValue = new TypedValue();

            context.getTheme().resolveAttribute(R.attr.colorAccent, typedValue, false);
            if (typedValue.type == TypedValue.TYPE_REFERENCE) {
                return context.getResources().getColor(typedValue.data);
            } else
            {
                return typedValue.data;
            }
        }
        catch (Exception e){
            return 0;
        }
    }

    @ColorInt
    public static int getColorWithAlpha(Context context, float alphaPercent, int colorAttr) {
        // alphaPercent is scaled to 0..255 and truncated: 50 gives 127 and 100 gives 255; the
        // percentage is not clamped here.
        int color = resolveColor(context, colorAttr);
        return androidx.core.graphics.ColorUtils.setAlphaComponent(
                color,
                (int) ((alphaPercent / 100f) * 255)
        );
    }

    public static GradientDrawable createSolidDrawable(int shape, int color){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(shape);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    public static GradientDrawable createStyledDrawable(int shape, int color, float cornerRadius, int strokeWidth, int strokeColor){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(shape);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    @ColorInt
    public static int resolveColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs false a reference stays TYPE_REFERENCE instead of being followed, so
        // the branch below loads it; unlike getAccentColor, failures propagate to the caller.
        context.getTheme().resolveAttribute(attr, typedValue, false);
        if (typedValue.type == TypedValue.TYPE_REFERENCE) {
            return context.getResources().getColor(typedValue.data);
        } else {
            return typedValue.data;
        }
    }

    /** The theme's primary colour, which the SDK tints its toolbars with; 0 when it can't be resolved. */
    public static int getThemeColor(Context context) {
        try {
            return resolveColor(context, R.attr.colorPrimary);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int resolveResourceId(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true references are followed, so resourceId names the final resource;
        // it is 0 when there is none.
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.resourceId;
    }

    public static String getChatSuggestionStyle(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(net.synovo.um.android.bossrevapp.R.attr.siq_chat_message_suggestion_style, typedValue, true);
        // String.valueOf turns a missing string into the text "null" rather than returning null.
        return String.valueOf(typedValue.string);
    }

    public static String getThemeName(Context context) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(net.synovo.um.android.bossrevapp.R.attr.siq_themename, typedValue, true);
        return String.valueOf(typedValue.string);
    }

    public static int applyAlphaPercent(int color, int alphaPercent) {
        // An out-of-range percentage leaves the colour untouched instead of failing.
        if (alphaPercent < 0 || alphaPercent > 100) {
            return color;
        }

        int alpha = (int) ((alphaPercent / 100f) * 255);
        // Replaces the top byte: 0xFF336699 at 50 percent becomes 0x7F336699, since 50 percent
        // gives alpha 127, which is 0x7F.
        return (color & 0xFFFFFF) | (alpha << 24);
    }

}
