// Stand-in for the Google Mobile Ads SDK (no ad server here): controls a native ad's video.
package com.google.android.gms.ads;

public class VideoController {

    public void pause() {
    }
}
