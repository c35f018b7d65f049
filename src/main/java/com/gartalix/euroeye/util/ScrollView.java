/*
 * Lays the children side by side, each measured to the pager's exact size and placed one width
 * further right, and shows one at a time by scrolling. A sideways gesture is taken from the
 * children, and a long enough swipe becomes a screen change reported to the listener.
 */
package com.gartalix.euroeye.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Horizontal pager: each child fills the whole view as one screen, and a swipe to the left or
 * right moves to the next or previous screen.
 */
public class ScrollView extends ViewGroup {

	public interface OnScreenChangeListener {
		void onScreenChange(int currentIndex);
	}

	private OnScreenChangeListener listener;
	private int curScreen = 0;
	private float downX;

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScreenChangeListener(OnScreenChangeListener listener) {
		this.listener = listener;
	}

	public int getCurScreenNum() {
		return curScreen;
	}

	/** Shows the screen at once, without animation. */
	public void setToScreen(int index) {
		// Clamps to the children: with three screens, 5 becomes 2, and with none the bound of -1
		// is lifted to 0. The listener is told even when the index does not change.
		curScreen = Math.max(0, Math.min(index, getChildCount() - 1));
		scrollTo(curScreen * getWidth(), 0);
		if (listener != null)
			listener.onScreenChange(curScreen);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * w, 0, i * w + w, b - t);
		}
		// Re-applies the scroll after each layout so a new width keeps the current screen in view.
		scrollTo(curScreen * w, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			downX = ev.getX();
		// Only a sideways move past 20 pixels steals the gesture, so taps and small moves still
		// reach the child.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 20;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled())
			return false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				float dx = ev.getX() - downX;
				// The threshold is a quarter of the width: on a 400-pixel pager, a drag from 360
				// to 40 gives dx -320 and shows the next screen.
				if (Math.abs(dx) > getWidth() / 4f)
					setToScreen(curScreen + (dx < 0 ? 1 : -1));
				break;
		}
		return true;
	}
}
