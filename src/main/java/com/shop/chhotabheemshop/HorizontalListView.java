/*
 * Children are built and placed only in onLayout: for each adapter position i it offers child i
 * back to getView, measures the result at its natural width and at most this view's height, and
 * lays the children left to right starting at minus the scroll offset. Drags change mScrollX
 * through scrollByPixels, which clamps it and requests a layout, so scrolling is a relayout, not a
 * scrollTo. Adapter changes arrive through the observer, and there is no selection.
 */
package com.shop.chhotabheemshop;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * An AdapterView that lays its adapter's views out side by side, scrolls them horizontally by
 * dragging, and reports a tap on a view as an item click with the item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private int mScrollX;
	private final GestureDetector mGesture;

	/**
	 * onChanged keeps the children so onLayout can pass them back to getView for reuse, while
	 * onInvalidated drops them so every view is rebuilt.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			removeAllViewsInLayout();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						// Returning true on the down event is needed for the detector to report
						// the scroll and tap that follow it.
						return true;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						scrollByPixels((int) distanceX);
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						Rect hit = new Rect();
						for (int i = 0; i < getChildCount(); i++) {
							View child = getChildAt(i);
							child.getHitRect(hit);
							if (hit.contains((int) e.getX(), (int) e.getY())) {
								// Child index i equals adapter position i, because onLayout keeps
								// child i as item i's view.
								performItemClick(child, i, mAdapter.getItemId(i));
								return true;
							}
						}
						return false;
					}
				});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// Back to the start with no old children, since views from the previous adapter cannot be
		// reused.
		mScrollX = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Moves the row by dx pixels, kept between its start and its end. */
	void scrollByPixels(int dx) {
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		// Widths are the ones measured in the last layout. E.g. three 200 px children in a 500 px
		// view allow 0 to 100; content narrower than the view makes min negative, and max turns
		// that into 0.
		mScrollX = Math.max(0,
				Math.min(mScrollX + dx, contentWidth - getWidth()));
		requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The rows' own buttons take the touch; the gesture still sees it for taps and drags.
		boolean handled = mGesture.onTouchEvent(ev);
		// A non-short-circuit OR: the children always get the event, and it counts as handled if
		// either side took it.
		return super.dispatchTouchEvent(ev) | handled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		// Children past the item count are removed, so a shrunken adapter leaves no stale views
		// behind.
		while (getChildCount() > count) {
			removeViewInLayout(getChildAt(getChildCount() - 1));
		}
		int height = b - t;
		int left = -mScrollX;
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = mAdapter.getView(i, old, this);
			// getView returned a different view from the old one, so the old view is swapped out
			// at the same index.
			if (child != old) {
				if (old != null) {
					removeViewInLayout(old);
				}
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, i, params, true);
			}
			child.measure(
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			child.layout(left, 0, left + child.getMeasuredWidth(),
					child.getMeasuredHeight());
			left += child.getMeasuredWidth();
		}
	}
}
