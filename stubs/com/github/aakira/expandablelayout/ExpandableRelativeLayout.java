// Stand-in for the expandable layout library's ExpandableRelativeLayout: a RelativeLayout that opens (shown) and closes (gone) at once, without animation.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Starts open or closed as the layout's android:visibility says (visible or gone).
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void expand() {
        setVisibility(VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }

    public void toggle() {
        if (getVisibility() == VISIBLE) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * The position of a closed layout: no height.
     */
    public int getClosePosition() {
        return 0;
    }

    /**
     * How far the layout is open: its height, or the close position while it is closed. An open
     * layout that has not been laid out yet is measured for the height of its content.
     */
    public int getCurrentPosition() {
        if (getVisibility() != VISIBLE) {
            return getClosePosition();
        }
        if (getHeight() > 0) {
            return getHeight();
        }
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }
}
