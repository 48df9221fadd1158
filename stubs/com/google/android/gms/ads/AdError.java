// Stand-in for the Google Mobile Ads SDK (play-services-ads), which needs a newer androidx than this
// build can take. Ads are not served here: every load answers "no fill".
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
