/*
 * Stand-in for the GDT ad SDK's reward video (no ad service here): a load fills while the network
 * is up; a show plays the loaded video's whole visit, the reward included.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdNetwork;

import java.util.HashMap;

public class RewardVideoAD {

    private final Context mContext;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void loadAD() {
        AdNetwork.post(() -> {
            AdError error = AdNetwork.fillError(mContext);
            if (error != null) {
                mListener.onError(error);
                return;
            }
            mLoaded = true;
            mListener.onADLoad();
        });
    }

    public void showAD() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        AdNetwork.post(() -> {
            mListener.onADShow();
            mListener.onADExpose();
            mListener.onReward(new HashMap<>());
            mListener.onVideoComplete();
            mListener.onADClose();
        });
    }
}
