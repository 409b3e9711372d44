package welrenex;

import android.graphics.drawable.BitmapDrawable;

import com.welrenex.context.WelreNexDrawable;

/**
 * Adapts an Android BitmapDrawable to WelreNexDrawable; getDrawable returns the same instance.
 */
public class DrawableWrapper implements WelreNexDrawable {
    
    private final BitmapDrawable drawable;

    
    public DrawableWrapper(final BitmapDrawable toWrap) {
        drawable = toWrap;
    }
    
    public BitmapDrawable getDrawable() {
        return drawable;
    }

}
