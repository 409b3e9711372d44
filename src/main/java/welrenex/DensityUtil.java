/*
 * Converts density-independent pixels to device pixels using the display metrics of the given
 * resources.
 */
package welrenex;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil {

    public static int dpToPx(final Resources r, final int dp ) {
        // The cast truncates toward zero, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

}
