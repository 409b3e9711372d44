/*
 * Exposes an Android View through the WelreNexView interface and pairs it with the WelreNexContext
 * it was built with. Navigation methods hand back new ViewWrapper or ViewGroupWrapper objects that
 * carry that same context. setLayoutParams expects a LayoutParamsWrapper to unwrap.
 */
package welrenex;

import android.view.View;
import android.view.ViewGroup;

import com.welrenex.android.Color;
import com.welrenex.context.WelreNexContext;
import com.welrenex.context.WelreNexLayoutParams;
import com.welrenex.context.WelreNexView;
import com.welrenex.context.WelreNexViewGroup;

/**
 * Adapts an Android View to WelreNexView; every lookup returns a new wrapper, never a cached one.
 */
public class ViewWrapper implements WelreNexView {
    
    private final View view;
    private final WelreNexContext context;

    
    public ViewWrapper(final WelreNexContext context, final View view) {
        this.context = context;
        this.view = view;
    }
    
    @Override
    public WelreNexView findViewById(final int resId) {
        // When the id is not found, Android's findViewById returns null, and that null is still
        // wrapped; callers get a non-null wrapper around a null view.
        return new ViewWrapper(context, view.findViewById(resId));
    }

    @Override
    public WelreNexContext getApplicationContext() {
        return context;
    }

    @Override
    public WelreNexView getRootView() {
        return new ViewWrapper(context, view.getRootView());
    }

    @Override
    public void setVisibility(boolean vis) {
        // False maps to GONE, not INVISIBLE, so a hidden view also gives up its layout space.
        if (vis) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public View getNativeView(){
        return view;
    }
    
    @Override
    public void invalidate() {
        view.invalidate();
    }
    
    @Override
    public void requestFocus() {
        view.requestFocus();
    }

    @Override
    public void setBackgroundColor(final Color color) {
        // every color, BLACK included, ends up as a transparent background
        switch (color) {
        case BLACK:
        default:
            view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            break;
        
        }
    }

    @Override
    public void setLayoutParams(WelreNexLayoutParams params) {
        // Any other WelreNexLayoutParams implementation throws ClassCastException here.
        view.setLayoutParams(((LayoutParamsWrapper)params).getParams());
    }

    @Override
    public WelreNexViewGroup getParent() {
        // A detached view has a null parent, which is wrapped like any other parent.
        return new ViewGroupWrapper(context, (ViewGroup) view.getParent());
    }

    @Override
    public Object getView() {
        // Returns the same object as getNativeView, typed as Object for the interface.
        return getNativeView();
    }

}
