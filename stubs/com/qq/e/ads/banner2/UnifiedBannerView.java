/*
 * Stand-in for the GDT ad SDK's banner view (no ad service here): a load fills while the network
 * is up, and a filled banner is also exposed; destroy removes it and ends its callbacks.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdNetwork;

public class UnifiedBannerView extends FrameLayout {

    private final UnifiedBannerADListener mListener;
    private boolean mDestroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mListener = listener;
    }

    public void loadAD() {
        AdNetwork.post(() -> {
            if (mDestroyed) {
                return;
            }
            AdError error = AdNetwork.fillError(getContext());
            if (error != null) {
                mListener.onNoAD(error);
                return;
            }
            mListener.onADReceive();
            mListener.onADExposure();
        });
    }

    public void destroy() {
        mDestroyed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
