// Stand-in for the support RenderScript context (ships with the Android build tools, not a registry): a plain handle.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Nothing native to release: host memory goes with the collector. */
    public void destroy() {
    }
}
