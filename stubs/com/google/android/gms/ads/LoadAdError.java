// Stand-in for the Google Mobile Ads SDK (no ad server here): every request ends in this error.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class LoadAdError {

    private final String message;

    LoadAdError(String message) {
        this.message = message;
    }

    /**
     * Answers a request on the main thread, as the SDK does, with "no fill". The listener is read
     * when the answer comes, so one set just after loadAd hears it.
     */
    static void answerNoFill(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener.get() != null) {
                listener.get().onAdFailedToLoad(new LoadAdError("No fill: this build has no ad server"));
            }
        });
    }

    @Override
    public String toString() {
        return message;
    }
}
