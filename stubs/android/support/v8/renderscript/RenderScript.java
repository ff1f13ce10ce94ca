// Stand-in for the support RenderScript context (ships with the Android build tools, not a registry): a plain handle.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
