/*
 * Holder for Android layout params; ViewWrapper.setLayoutParams unwraps it through getParams.
 */
package welrenex;

import android.view.ViewGroup;

import com.welrenex.context.WelreNexLayoutParams;

public class LayoutParamsWrapper implements WelreNexLayoutParams {
    
    private ViewGroup.LayoutParams params;

    public ViewGroup.LayoutParams getParams() {
		return params;
	}
}
