// Stand-in for the cling library's ViewTarget: the view a cling points at, found by id in the activity.
package com.majeur.cling;

import android.app.Activity;
import android.view.View;

public class ViewTarget {

    private final Activity activity;
    private final int viewId;

    public ViewTarget(Activity activity, int viewId) {
        this.activity = activity;
        this.viewId = viewId;
    }

    /** The target view, or null when the activity has none with this id. */
    View getView() {
        return activity.findViewById(viewId);
    }
}
