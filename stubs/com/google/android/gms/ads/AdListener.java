// Stand-in for the mobile ads SDK's AdListener: no ad ever loads here, so none of its events comes.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
