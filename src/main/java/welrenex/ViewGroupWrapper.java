/*
 * Wraps an Android ViewGroup so shared code can drive it through WelreNexViewGroup. Most calls
 * forward directly to the ViewGroup. Child views cross the boundary as ViewWrapper and layout
 * parameters as LayoutParamsWrapper. Views found by id, the root view and the parent come back in
 * new wrappers.
 */
package welrenex;

import android.view.View;
import android.view.ViewGroup;

import com.welrenex.android.Color;
import com.welrenex.context.WelreNexContext;
import com.welrenex.context.WelreNexLayoutParams;
import com.welrenex.context.WelreNexView;
import com.welrenex.context.WelreNexViewGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Adapts an Android ViewGroup to WelreNexViewGroup; every wrapper it hands out carries this same
 * context.
 */
public class ViewGroupWrapper implements WelreNexViewGroup {

	private static final Logger log = LoggerFactory
			.getLogger(ViewGroupWrapper.class);
	private final WelreNexContext context;
	private final ViewGroup viewGroup;

	public ViewGroupWrapper(WelreNexContext context, ViewGroup viewGroup) {
		this.context = context;
		this.viewGroup = viewGroup;
	}

	@Override
	public void removeAllViews() {
		this.viewGroup.removeAllViews();
	}

	@Override
	public void addView(WelreNexView welrenexView, WelreNexLayoutParams params) {
		log.debug("welrenexView " + welrenexView + " params " + params);
		// Only views created as ViewWrapper can be added; any other WelreNexView implementation
		// fails here with ClassCastException.
		View view = ((ViewWrapper) welrenexView).getNativeView();
		// Both a null params object and a wrapper whose inner params are null lead to the
		// one-argument addView with no explicit parameters. Non-null params must be a
		// LayoutParamsWrapper.
		if (params == null) {
			log.debug("was null");
			viewGroup.addView(view);
		} else {
			log.debug("1");
			ViewGroup.LayoutParams layoutParams = ((LayoutParamsWrapper) params)
					.getParams();
			log.debug("2");
			if (layoutParams == null) {
				log.debug("3");
				viewGroup.addView(view);
			} else {
				log.debug("4");
				viewGroup.addView(view, layoutParams);
			}
		}

	}

	@Override
	public void removeView(WelreNexView view) {
		View nativeView = ((ViewWrapper) view).getNativeView();
		viewGroup.removeView(nativeView);
	}

	@Override
	public WelreNexView findViewById(int id) {
		// A new wrapper is returned even when no descendant has the id, in which case it wraps
		// null.
		View view = viewGroup.findViewById(id);
		return new ViewWrapper(context, view);
	}

	@Override
	public WelreNexContext getApplicationContext() {
		return context;
	}

	@Override
	public WelreNexView getRootView() {
		View view = viewGroup.getRootView();
		return new ViewWrapper(context, view);
	}

	@Override
	public void setVisibility(boolean b) {
		// false uses GONE rather than INVISIBLE, so the group also stops taking layout space.
		if (b) {
			viewGroup.setVisibility(View.VISIBLE);
		} else {
			viewGroup.setVisibility(View.GONE);
		}
	}

	@Override
	public Object getView() {
		return viewGroup;
	}

	@Override
	public void invalidate() {
		viewGroup.invalidate();
	}

	@Override
	public void requestFocus() {
		viewGroup.requestFocus();
	}

	@Override
	public void setBackgroundColor(Color color) {
		// Every Color, BLACK included, reaches the same branch and sets a transparent background.
		switch (color) {
		case BLACK:
		default:
			viewGroup.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
	}

	@Override
	public void setLayoutParams(WelreNexLayoutParams params) {
		// params must be a LayoutParamsWrapper; null throws NullPointerException at the getParams
		// call.
		viewGroup
				.setLayoutParams(((LayoutParamsWrapper) params).getParams());

	}

	@Override
	public WelreNexViewGroup getParent() {
		// A null parent is wrapped as null. A root view's parent in Android is not a ViewGroup, so
		// the cast throws ClassCastException there.
		return new ViewGroupWrapper(context, (ViewGroup) viewGroup.getParent());
	}
}
