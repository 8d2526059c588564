// Stand-in for the Google Mobile Ads SDK's MediaContent: a native ad's media, with its video controller.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
