// Stand-in for the cling library's ClingManager: shows the added clings one after another over the activity, a tap hides each.
package com.majeur.cling;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ClingManager {

    /** Each call gets the cling's index in the order the clings were added. */
    public interface Callbacks {
        void onClingShow(int id);

        /** Returning true keeps the tapped cling on screen. */
        boolean onClingClick(int id);

        void onClingHide(int id);
    }

    private final Activity activity;
    private final List<Cling> clings = new ArrayList<>();
    private Callbacks callbacks;
    private boolean started;

    public ClingManager(Activity activity) {
        this.activity = activity;
    }

    public void addCling(Cling cling) {
        clings.add(cling);
    }

    public void setCallbacks(Callbacks callbacks) {
        this.callbacks = callbacks;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        show(0);
    }

    private void show(final int id) {
        if (id >= clings.size()) {
            started = false;
            return;
        }
        final Cling cling = clings.get(id);
        cling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbacks != null && callbacks.onClingClick(id)) {
                    return;
                }
                ((ViewGroup) cling.getParent()).removeView(cling);
                if (callbacks != null) {
                    callbacks.onClingHide(id);
                }
                show(id + 1);
            }
        });
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(cling, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (callbacks != null) {
            callbacks.onClingShow(id);
        }
    }
}
