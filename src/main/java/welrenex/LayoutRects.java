/*
 * Holds a fixed set of Rect instances allocated once per object, together with a density value and
 * the application context, and offers static dp-to-pixel conversions.
 */
package welrenex;

import android.content.Context;
import android.graphics.Rect;

public class LayoutRects {
    private final Rect screenRect;

    private final Rect visibleRect;

    private final Rect adRect;

    private final Rect clipRect;
    private final Rect bounds;

    private final Rect viewableRect;


	private final Rect contentRect;

	private final Rect occludedRect;

    private final float density;
    private final Context appContext;
	
    public LayoutRects(Context context, float density) {
        this.appContext = context.getApplicationContext();
        this.density = density;
        
        screenRect = new Rect();
        visibleRect = new Rect();
        contentRect = new Rect();
        adRect = new Rect();
        clipRect = new Rect();
        bounds = new Rect();
        viewableRect = new Rect();
        occludedRect = new Rect();
	}
    
    private static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
    
    /**
     * Uses the display density of the given context, not the density stored in an instance.
     */
    public static float dpToPixelsF(float dp, Context context) {
        return dp * getDensity(context);
    }

    // Rounds to the nearest whole pixel.
    public static int dpToPixels(float dp, Context context) {
        // For 3 dp at density 1.5, 4.5 + 0.5 = 5.0 casts to 5; for 10 dp, 15.0 + 0.5 = 15.5
        // truncates to 15.
        return (int) (dpToPixelsF(dp, context) + 0.5f);
    }

    /**
     * Returns the same Rect on every call, not a copy, so changes made by one caller are seen by
     * every later caller.
     */
    public Rect getContentRect() {
        return contentRect;
    }
    
    public Rect getViewableRect() {
        return viewableRect;
    }

}
