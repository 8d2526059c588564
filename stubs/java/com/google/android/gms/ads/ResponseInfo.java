// Stand-in for the Google Mobile Ads SDK's ResponseInfo: only the type LoadAdError.getResponseInfo returns.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {
    }
}
