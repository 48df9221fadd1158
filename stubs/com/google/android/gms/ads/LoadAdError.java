// Stand-in for the Google Mobile Ads SDK (play-services-ads), which needs a newer androidx than this
// build can take. Ads are not served here: every load answers "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
