package display;

import android.content.res.Resources;

/**
 * Converts with the system density, so it needs no Context.
 */
public final class DisplayUtil {
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
