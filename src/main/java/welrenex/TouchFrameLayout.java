/*
 * FrameLayout whose interception of touch events can be switched off; it starts enabled. With
 * touchEnabled false, onInterceptTouchEvent returns false, so the layout never takes touches away
 * from its children. With it true, the default FrameLayout decision applies.
 */
package welrenex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchFrameLayout extends FrameLayout 
{
	public TouchFrameLayout(Context context) 
	{
		super(context);
	}
	
	public TouchFrameLayout(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) 
	{
		super(context, attrs, defStyleAttr);
	}
	
	private boolean touchEnabled = true;
	
	public void setTouchEnabled(boolean touchEnabled)
	{
		this.touchEnabled = touchEnabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) 
	{
		if(touchEnabled)
		{
			return super.onInterceptTouchEvent(ev);
		}
		else
		{
			return false;
		}
	}
}
