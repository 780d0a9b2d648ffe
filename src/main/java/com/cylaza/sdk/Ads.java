/*
 * Runs banner, interstitial and reward video ads from one shared instance, with every load, show
 * and destroy step running on the main thread. onCreate reads placement ids and settings from the
 * app's JSON config, then queues one init message per ad type, and the handler turns each message
 * into a load. Ad callbacks update the loaded flags, pass events to whichever OnAdListener was
 * registered, and queue a reload after a close or a failure. The shared isAdShow flag keeps an
 * interstitial from being shown over an open interstitial or reward video. isPause holds back
 * reload messages while the activity is paused.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import org.json.JSONObject;

public class Ads {
    /**
     * The single shared instance, created lazily by GET(). SdkClient reaches every ad call through
     * it.
     */
    private static Ads _this;
    private Activity _activity;
    /**
     * Bound to the activity's main looper in onCreate, so every posted runnable and message runs
     * on the UI thread. It stays null until onCreate runs, so no other method may be called before
     * then.
     */
    private Handler _handler;
    private static final String TAG = "Ads";

    /**
     * Placement ids from the config. Each stays null when the config has no "tx" object or cannot
     * be parsed, and an empty or null id makes the matching load and show methods return at once.
     */
    private String mInterstitialAd_PosId;
    private String mRewardVideoAd_PosId;
    private String mBannerAd_PosId;
    // 0 = bottom, 1 = top
    private int mBannerAd_Position;
    /**
     * The minimum number of seconds between accepted interstitial shows, 3 when the key is absent.
     * It stays 0, which removes the wait, when the config could not be read.
     */
    private int mInterstitialAd_Interval;

    private UnifiedBannerView mBannerAd;
    private UnifiedInterstitialAD mInterstitialAd;
    private RewardVideoAD mRewardVideoAd;

    /**
     * Set by onPause and cleared by onResume. The handler defers load messages while it is true.
     */
    private boolean isPause;
    /**
     * True from the moment an interstitial opens, or a reward video is asked to show, until that
     * ad's close callback. showInterstitialAd refuses to show while it is set.
     */
    private boolean isAdShow = false;
    /**
     * Remembers a show or hide request made before the banner has loaded, so onADReceive can apply
     * it when the ad arrives.
     */
    private boolean mMustShowBannerAd = false;
    /**
     * Wall-clock milliseconds of the last accepted interstitial show.
     */
    private long lastShowInterstitialAd = 0;
    /**
     * 1 selects the full-screen load and show calls for interstitials, 0 the regular ones. The
     * load and the show must use the same pair.
     */
    private int mInterstitialAd_Type;

    private AdPosition mAdPositon;
    /**
     * Set through the listener-taking load overloads. Any of them may be null, and every callback
     * checks for null before passing an event on.
     */
    private OnAdListener mBannerAdListener;
    private OnAdListener mInterstitialAdListener;
    private OnAdListener mRewardVideoAdListener;

    /**
     * The view inside the inflated banner layout that holds the ad view, looked up by resource
     * name.
     */
    private FrameLayout mBannerContainer;
    /**
     * Each flag is cleared when a load starts or the ad closes, and set by that ad's receive or
     * load callback.
     */
    private boolean mIsBannerAdLoaded;
    private boolean mIsInterstitialAdLoaded;
    private boolean mIsRewardVideoAdLoaded;
    /**
     * Root of the inflated banner layout, added to the activity's content. It is null before the
     * first banner load and again after the banner closes.
     */
    private View mBannerView;
    private AlertDialog mAlertDialog;
    private AdPosition mBannerPosition;

    /**
     * Later calls return the same object as the first one.
     */
    public static Ads GET() {
        if (_this == null) {
            _this = new Ads();
        }

        return _this;
    }

    /**
     * The init codes run the same loads as the load codes, but they are not held back while the
     * activity is paused.
     */
    private final int MSG_INIT_BANNER_AD = 1001;
    private final int MSG_INIT_INTERSTITIAL_AD = 1002;
    private final int MSG_INIT_REWARDVIDEO_AD = 1004;
    private final int MSG_LOAD_BANNER_AD = 2001;
    private final int MSG_LOAD_INTERSTITIAL_AD = 2002;
    private final int MSG_LOAD_REWARDVIDEO_AD = 2004;

    public void onCreate(final Activity activity) {
        _activity = activity;

        _handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // While paused, a load message is sent again 30 s later instead of running, and
                // this repeats until onResume clears the flag. For example, a banner reload that
                // falls due during a pause comes back every 30000 ms until the activity resumes.
                if (isPause && msg.what != MSG_INIT_BANNER_AD && msg.what != MSG_INIT_INTERSTITIAL_AD
                        && msg.what != MSG_INIT_REWARDVIDEO_AD) {
                    _handler.sendEmptyMessageDelayed(msg.what, 30000);
                    return;
                }
                switch (msg.what) {
                    case MSG_INIT_BANNER_AD:
                    case MSG_LOAD_BANNER_AD:
                        // Each case calls the one-argument loader with the activity captured by
                        // onCreate, and that loader posts the real work.
                        loadBannerAd(activity);
                        break;
                    case MSG_INIT_INTERSTITIAL_AD:
                    case MSG_LOAD_INTERSTITIAL_AD:
                        loadInterstitialAd(activity);
                        break;
                    case MSG_INIT_REWARDVIDEO_AD:
                    case MSG_LOAD_REWARDVIDEO_AD:
                        loadRewardVideoAd(activity);
                        break;
                    default:
                        break;
                }
            }
        };
        try {
            // Any exception while reading or parsing this config is printed and leaves every id
            // null, so none of the ads load.
            JSONObject json = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));

            // Settings are read only from the nested "tx" object. Without it, every id stays null.
            if (json.optJSONObject("tx") != null) {
                JSONObject tx = json.getJSONObject("tx");
                mInterstitialAd_PosId = tx.optString("interstitialad_posid", "");
                mRewardVideoAd_PosId = tx.optString("rewardvideoad_posid", "");
                mBannerAd_PosId = tx.optString("bannerad_posid", "");
                // An absent value or "true" gives 0, and any other string, such as "false", gives
                // 1.
                mBannerAd_Position = "true".equals(tx.optString("bannerad_position", "true")) ? 0 : 1;

                mInterstitialAd_Interval = tx.optInt("interstitialad_interval", 3);
                // Only the exact string "true" selects full-screen mode (1). An absent value or
                // anything else gives 0.
                mInterstitialAd_Type = "true".equals(tx.optString("interstitialad_type", "")) ? 1 : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each ad type starts loading one second after creation. The helper skips a code that is
        // already queued.
        sendEmptyMessageDelayed(MSG_INIT_BANNER_AD, 1000);
        sendEmptyMessageDelayed(MSG_INIT_INTERSTITIAL_AD, 1000);
        sendEmptyMessageDelayed(MSG_INIT_REWARDVIDEO_AD, 1000);
    }

    /**
     * Queues the code only if the same code is not already pending, so several retry requests in
     * one window collapse into a single message. For example, two onNoAD callbacks 5 s apart queue
     * one reload, 30 s after the first callback.
     */
    private void sendEmptyMessageDelayed(int what, long delay) {
        if (!_handler.hasMessages(what)) {
            _handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    public void onPause(Activity activity) {
        // Only sets the flag. Ads that are already on screen stay as they are.
        isPause = true;
    }

    public void onResume(Activity activity){
        isPause = false;
    }

    public void onDestroy() {
        // Loads and retries still queued are dropped, so none of them recreates an ad for the
        // destroyed activity. The destroy calls are then posted to the handler.
        _handler.removeCallbacksAndMessages(null);
        destroyBannerAd(_activity);
        destroyInterstitialAd(_activity);
        destroyRewardVideoAd(_activity);
    }


    public void init(Activity activity){

    }

    /***************************************************************/
    //banner ad
    public void loadBannerAd(final Activity activity) {
        // The id check runs on the caller's thread. The rest is posted to the main looper because
        // it creates and attaches views.
        if (TextUtils.isEmpty(mBannerAd_PosId)) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "loadBannerAd");
                mIsBannerAdLoaded = false;
                try {
                    // The container layout is inflated and attached once and reused by later loads
                    // until onADClosed removes it.
                    if (mBannerView == null) {
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        // getIdentifier returns 0 when the layout name is missing, and inflate
                        // then throws. The catch below prints the error, and the banner is skipped
                        // for this attempt.
                        mBannerView = inflater.inflate(activity.getResources().getIdentifier("_activity_banner", "layout", activity.getPackageName()), null);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.topMargin = 0;

                        // A position of 1 pins the container to the top and any other value pins
                        // it to the bottom, centred horizontally in both cases.
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | (mBannerAd_Position == 1 ? Gravity.TOP : Gravity.BOTTOM);
                        activity.addContentView(mBannerView, layoutParams);
                        mBannerContainer = mBannerView.findViewById(activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));
                    }
                    // The banner view is built once and reused for reloads. destroyBannerAd and
                    // onADClosed set it to null, so the next load creates a new one.
                    if (mBannerAd == null) {
                        mBannerAd = new UnifiedBannerView(activity, mBannerAd_PosId, new UnifiedBannerADListener() {
                            public void onADReceive() {
                                Log.e(TAG, "onADReceive");
                                // Set before show or hide is called, so showBannerAd's loaded
                                // check passes when its posted runnable runs.
                                mIsBannerAdLoaded = true;
                                if (mBannerAdListener != null) {
                                    mBannerAdListener.onAdLoaded();
                                }
                                // Both calls post to the handler, so the visibility changes on a
                                // later pass of the looper, not inside this callback.
                                if(!mMustShowBannerAd){
                                    hideBannerAd(activity);
                                }else {
                                    showBannerAd(activity);
                                }
                            }

                            public void onNoAD(AdError error) {
                                String errMsg = error != null ? error.getErrorMsg() : "";
                                Log.e(TAG, "onAdFailed:errMsg=" + errMsg);
                                if (mBannerAdListener != null) {
                                    mBannerAdListener.onAdFailed(errMsg);
                                }
                                // A failed banner request is retried 30 s later through the
                                // de-duplicating helper.
                                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 30000);
                            }

                            public void onADExposure() {
                                Log.e(TAG, "onADExposure");
                                if (mBannerAdListener != null) {
                                    // Listeners are told the banner opened when it is exposed, not
                                    // when it is received.
                                    mBannerAdListener.onAdOpened();
                                }
                            }

                            public void onADClosed() {
                                Log.e(TAG, "onAdClose");
                                // The container view is removed from the activity and dropped
                                // along with the ad, so the next load inflates and adds a fresh one.
                                if (mBannerView != null) {
                                    mBannerView.setVisibility(View.GONE);
                                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                                    mBannerView = null;
                                }
                                mIsBannerAdLoaded = false;
                                // The ad is destroyed and a reload is queued for 30 s later.
                                // Because mBannerView is now null, that load inflates a new
                                // container.
                                destroyBannerAd(activity);
                                if (mBannerAdListener != null) {
                                    mBannerAdListener.onAdClosed();
                                }
                                sendEmptyMessageDelayed(MSG_LOAD_BANNER_AD, 30000);
                            }

                            public void onADClicked() {
                                Log.e(TAG, "onAdClick");
                            }

                            public void onADLeftApplication() {

                            }
                        });

                        Point p = new Point();
                        activity.getWindowManager().getDefaultDisplay().getSize(p);
                        // The width is the shorter screen side, so the banner fits in either
                        // orientation, and the height keeps a 6.4:1 ratio. For example, a
                        // 1080×2340 screen gives w = 1080 and a height of round(168.75) = 169.
                        int w = Math.min(p.x, p.y);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, Math.round(w / 6.4f));
                        mBannerContainer.addView(mBannerAd, params);
                        // Kept invisible but laid out until onADReceive decides whether to show
                        // it.
                        mBannerView.setVisibility(View.INVISIBLE);
                    }
                    if (mBannerAd != null && !mIsBannerAdLoaded) {
                        mBannerAd.loadAD();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only records the position and the listener. The banner request itself comes from the
     * messages queued in onCreate, so calling this does not start a load.
     */
    public void loadBannerAd(final Activity activity, AdPosition pos, OnAdListener listener) {
        mBannerPosition = pos;
        mBannerAdListener = listener;
    }

    public boolean isBannerAdLoaded(Activity activity) {
        // True only between a receive callback and the next load start or close.
        return mIsBannerAdLoaded;
    }

    /**
     * Records the request even when the ad has not loaded yet, and onADReceive then shows the
     * banner.
     */
    public void showBannerAd(final Activity activity) {
        if (TextUtils.isEmpty(mBannerAd_PosId)) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "showBannerAd");
                mMustShowBannerAd = true;
                if (mBannerView != null && mIsBannerAdLoaded) {
                    mBannerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hideBannerAd(final Activity activity) {
        // Unlike showBannerAd, this runs even when no banner id is configured, and then it only
        // clears the flag.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                mMustShowBannerAd = false;
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void destroyBannerAd(Activity activity) {
        // Posted, so it runs after any load runnable already in the queue. The container view
        // stays attached, and later loads reuse it.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
            }
        });
    }

    /*****************************************************************/
    //interstitial ad
    public void loadInterstitialAd(final Activity activity) {
        // With no interstitial id configured, nothing is created or requested.
        if (TextUtils.isEmpty(mInterstitialAd_PosId)) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "loadInterstitialAd");
                mIsInterstitialAdLoaded = false;
                // The interstitial object is built once and reused, so each later call only
                // requests a new ad.
                if (mInterstitialAd == null) {
                    mInterstitialAd = new UnifiedInterstitialAD(activity, mInterstitialAd_PosId, new UnifiedInterstitialADListener() {
                        @Override
                        public void onADOpened() {
                            Log.d(TAG, "onAdShow");
                            // Set on open so that showInterstitialAd does not stack a second show.
                            isAdShow = true;
                            if (mInterstitialAdListener != null) {
                                mInterstitialAdListener.onAdOpened();
                            }
                        }

                        @Override
                        public void onADExposure() {

                        }

                        @Override
                        public void onADClicked() {
                            Log.d(TAG, "onAdClick");
                        }

                        @Override
                        public void onADLeftApplication() {

                        }

                        @Override
                        public void onADClosed() {
                            Log.d(TAG, "onAdClose");
                            isAdShow = false;
                            if (mInterstitialAdListener != null) {
                                mInterstitialAdListener.onAdClosed();
                            }
                            mIsInterstitialAdLoaded = false;
                            // A closed interstitial reloads after 3 s, and a failed request
                            // retries after 30 s.
                            sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 3000);
                        }

                        @Override
                        public void onADReceive() {
                            Log.d(TAG, "onAdReady");
                            mIsInterstitialAdLoaded = true;
                            if (mInterstitialAdListener != null) {
                                mInterstitialAdListener.onAdLoaded();
                            }

                            // pattern type 2: video ad
                            if (mInterstitialAd.getAdPatternType() == 2) {
                                mInterstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                                    @Override
                                    public void onVideoReady(long l) {

                                    }

                                    @Override
                                    public void onVideoStart() {

                                    }

                                    @Override
                                    public void onVideoPause() {

                                    }

                                    @Override
                                    public void onVideoComplete() {

                                    }

                                    @Override
                                    public void onVideoError(AdError adError) {

                                    }

                                    @Override
                                    public void onVideoPageOpen() {

                                    }

                                    @Override
                                    public void onVideoPageClose() {

                                    }

                                    @Override
                                    public void onVideoLoading() {

                                    }

                                    @Override
                                    public void onVideoInit() {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onVideoCached() {

                        }

                        @Override
                        public void onNoAD(AdError error) {
                            String errMsg = error != null ? error.getErrorMsg() : "";
                            Log.d(TAG, "onAdFailed:errMsg=" + errMsg);
                            if (mInterstitialAdListener != null) {
                                mInterstitialAdListener.onAdFailed(errMsg);
                            }
                            sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL_AD, 30000);
                        }

                        @Override
                        public void onRenderSuccess() {

                        }

                        @Override
                        public void onRenderFail() {

                        }
                    });
                }
                if (mInterstitialAd != null) {
                    // The load call chosen here must match the show call in showInterstitialAd.
                    // Both depend on mInterstitialAd_Type.
                    if(mInterstitialAd_Type == 1){
                        mInterstitialAd.loadFullScreenAD();
                    }else{
                        mInterstitialAd.loadAD();
                    }
                }
            }
        });
    }

    public void loadInterstitialAd(Activity activity, OnAdListener listener) {
        // Only stores the listener. Loading starts from the message queued in onCreate.
        mInterstitialAdListener = listener;
    }

    public boolean isInterstitialAdLoaded(Activity activity) {
        return mIsInterstitialAdLoaded;
    }

    public void showInterstitialAd(final Activity activity) {
        if (TextUtils.isEmpty(mInterstitialAd_PosId)) {
            return;
        }
        // Runs through runOnUiThread rather than the handler, so it is not deferred while paused,
        // and it runs at once when already called on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "showInterstitialAd");
                // Shows are throttled to one per interval. With interval 3, at least 3000 ms must
                // pass since the previous accepted call. Because the timestamp starts at 0, the
                // first call always passes the check. isAdShow also blocks a show while an
                // interstitial or reward video is on screen, and a call made before the ad has
                // loaded is ignored without restarting the timer.
                if (mInterstitialAd != null && mIsInterstitialAdLoaded && !isAdShow && System.currentTimeMillis() - lastShowInterstitialAd >= mInterstitialAd_Interval * 1000) {
                    // The timestamp is taken before the show call, so the next allowed show is
                    // counted from this request.
                    lastShowInterstitialAd = System.currentTimeMillis();
                    if(mInterstitialAd_Type == 1){
                        mInterstitialAd.showFullScreenAD(activity);
                    }else{
                        mInterstitialAd.show();
                    }
                }
            }
        });
    }

    public void destroyInterstitialAd(Activity activity) {
        // Posted after any queued load. The next load creates a new interstitial object.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.destroy();
                    mInterstitialAd = null;
                }
            }
        });
    }

    /*******************************************************************/
    //rewardvideo ad
    public void loadRewardVideoAd(final Activity activity) {
        // With no reward video id configured, nothing is created or requested.
        if (TextUtils.isEmpty(mRewardVideoAd_PosId)) {
            return;
        }
        _handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "loadRewardVideoAd");
                mIsRewardVideoAdLoaded = false;
                if (mRewardVideoAd == null) {
                    // Created once. Later loads call loadAD on the same object until
                    // destroyRewardVideoAd drops it.
                    mRewardVideoAd = new RewardVideoAD(activity, mRewardVideoAd_PosId, new RewardVideoADListener() {
                        @Override
                        public void onADLoad() {
                            Log.e(TAG, "rewardVideo onADLoad");
                            mIsRewardVideoAdLoaded = true;
                            if (mRewardVideoAdListener != null)
                                mRewardVideoAdListener.onAdLoaded();
                        }

                        @Override
                        public void onVideoCached() {
                            Log.e(TAG, "rewardVideo onVideoCached");
                        }

                        @Override
                        public void onADShow() {
                            Log.e(TAG, "rewardVideo onADShow");
                            if (mRewardVideoAdListener != null)
                                mRewardVideoAdListener.onAdOpened();
                        }

                        @Override
                        public void onADExpose() {
                            Log.e(TAG, "rewardVideo onADExpose");
                            // Listeners get onAdOpened from onADShow and onAdStarted from this
                            // exposure callback.
                            if (mRewardVideoAdListener != null)
                                mRewardVideoAdListener.onAdStarted();
                        }

                        @Override
                        public void onReward(Map<String, Object> map) {
                            Log.e(TAG, "rewardVideo onReward");
                            // The reward map is not read, so listeners always get an empty name
                            // and an amount of 0.
                            if (mRewardVideoAdListener != null)
                                mRewardVideoAdListener.onAdRewarded("", 0);
                        }

                        @Override
                        public void onADClick() {
                            Log.e(TAG, "rewardVideo onAdClick ");
                        }

                        @Override
                        public void onVideoComplete() {
                            Log.e(TAG, "rewardVideo onVideoComplete");
                            if (mRewardVideoAdListener != null)
                                mRewardVideoAdListener.onAdCompleted();
                        }

                        @Override
                        public void onADClose() {
                            Log.e(TAG, "rewardVideo onADClose ");
                            // Clears the flag set in showRewardVideoAd, so interstitials can be
                            // shown again once the video has closed.
                            isAdShow = false;
                            if (mRewardVideoAdListener != null)
                                mRewardVideoAdListener.onAdClosed();
                            mIsRewardVideoAdLoaded = false;
                            // A closed video reloads after 3 s, and an error retries after 30 s.
                            sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 3000);
                        }

                        @Override
                        public void onError(AdError error) {
                            String errMsg = error != null ? error.getErrorMsg() : "";
                            Log.e(TAG, "rewardVideo onAdFailed " + errMsg);
                            if (mRewardVideoAdListener != null)
                                mRewardVideoAdListener.onAdFailed(errMsg);
                            sendEmptyMessageDelayed(MSG_LOAD_REWARDVIDEO_AD, 30000);
                        }
                    });
                }
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.loadAD();
                }
            }
        });
    }

    public void loadRewardVideoAd(Activity activity, OnAdListener listener) {
        mRewardVideoAdListener = listener;
    }

    public boolean isRewardVideoAdLoaded(Activity activity) {
        return mIsRewardVideoAdLoaded;
    }

    public void showRewardVideoAd(final Activity activity) {
        if (TextUtils.isEmpty(mRewardVideoAd_PosId)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "showRewardVideoAd");
                // Only the loaded flag is checked, and no interval applies to reward videos.
                // isAdShow is set before showAD and stays set until onADClose.
                if (mIsRewardVideoAdLoaded) {
                    isAdShow = true;
                    mRewardVideoAd.showAD();
                }
            }
        });
    }

    public void destroyRewardVideoAd(Activity activity) {
        _handler.post(new Runnable() {
            @Override
            public void run() {
                if (mRewardVideoAd != null) {
                    // Only the reference is dropped, so the next load builds a new RewardVideoAD.
                    mRewardVideoAd = null;
                }
            }
        });
    }

}
