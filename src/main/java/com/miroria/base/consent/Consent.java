package com.miroria.base.consent;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.miroria.base.PublicApi;
import com.miroria.base.web.HostUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Process-wide singleton for consent and GDPR state, persisted through ConsentSettings. init must
 * run before getInstance or any static accessor.
 */
public class Consent {

    /** Consent sending retry rules. */
    private static final int[] RETRY_RULES = new int[] {3, 7, 15};

    /** ISO geo targets for GDPR situation */
    private static final HashSet<String> gdprCountries = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU",
            "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES",
            "SE", "GB", "IS", "LI", "NO", "CH"));

    /**
     * volatile so a thread that reads it outside the lock sees a fully constructed instance.
     */
    private static volatile Consent sInstance;

    @PublicApi
    public static Consent getInstance() {
        // Reads the field once so the null check and the return see the same value. Throws rather
        // than creating lazily, because construction needs a Context.
        Consent localInstance = sInstance;
        if (localInstance == null) {
            throw new NullPointerException("Consent must be initialized before getting instance. " +
                    "Call init() first.");
        }
        return localInstance;
    }

    @PublicApi
    public static Consent init(Context context) {
        // Double-checked locking: only the first call constructs, and later calls return that
        // instance and ignore their context.
        if (sInstance == null) {
            synchronized (Consent.class) {
                if (sInstance == null) {
                    sInstance = new Consent(context);
                }
            }
        }

        return sInstance;
    }

    private final Application mContext;
    private final ConsentSettings mSettings;

    private Consent(Context context) {
        // Stores the application context rather than the one passed in, so the singleton does not
        // hold an Activity.
        mContext = (Application) context.getApplicationContext();
        mSettings = new ConsentSettings(context);

        //Try to send consent if any
        sendConsentIfRequired();

        //Register lifecycle and session listeners
        registerLifecycleListener();
    }

    /**
     * Returns Rx observable to listen for current consent state.
     *
     * @return Rx observable with of current consent state
     */
    @PublicApi
    public static Observable<Integer> asConsentObservable() {
        return getInstance().getConsentObservable();
    }

    /**
     * Returns Rx observable to listen for GDPR state.
     *
     * @return Rx observable with of GDPR state
     */
    @PublicApi
    public static Observable<Integer> asGDPRAppliesObservable() {
        return getInstance().getGDPRAppliesObservable();
    }

    /**
     * Returns if user has given consent or not.
     *
     * @return {@code true} if user has given consent. {@code false} - otherwise.
     */
    @PublicApi
    public static boolean canCollectPersonalInfo() {
        // Blocks until the first stored consent state arrives; false if the stream completes
        // without one.
        return getInstance().hasConsent().blockingGet();
    }

    /**
     * Returns Rx observable to listen for current consent state.
     *
     * @return Rx observable with of current consent state
     */
    @PublicApi
    public Observable<Integer> getConsentObservable() {
        return mSettings.getConsentState();
    }

    /**
     * Returns Rx observable to listen for GDPR state.
     *
     * @return Rx observable with of GDPR state
     */
    @PublicApi
    public Observable<Integer> getGDPRAppliesObservable() {
        return mSettings.getGDPRState();
    }

    /**
     * States of 101 and above count as consent: 101 basic and 102 full give true, the default 100
     * gives false.
     */
    private Single<Boolean> hasConsent() {
        return mSettings.getConsentState()
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer consentState) throws Exception {
                        // 101 and above mean the consent was granted
                        return consentState >= 101;
                    }
                })
                .first(false);
    }

    /**
     * Notifies if user has granted consent in current session.
     * Save user consent into settings.
     *
     * @param consentState consent user made in UI
     */
    @PublicApi
    public void setConsentGranted(int consentState) {
        // 100 is the unknown consent state
        if (consentState == 100) {
            return;
        }

        //Save IAB GDPR state
        final int gdprState = mSettings.getGDPRState().blockingFirst();
        // Blocks to read the current GDPR state before the consent is saved.
        updateIABGDPRState(gdprState);

        //Save consent state and date
        mSettings.saveConsentDate(System.currentTimeMillis());
        mSettings.saveConsentState(consentState);
    }

    /**
     * Appends user's session duration (spent in Consent UI) to his total duration.
     *
     * @param sessionDuration amount of time, user spent in Consent UI during his last session.
     */
    @PublicApi
    public void setLastSessionDuration(long sessionDuration) {
        // Adds to the stored total instead of replacing it: 4000 stored plus 1500 gives 5500.
        mSettings.appendConsentUITotalDuration(sessionDuration);
    }

    public ConsentSettings getSettings() {
        return mSettings;
    }

    /**
     * Saves GDPR state into settings.
     *
     * @param gdprState GDPR state to save
     */
    public void updateGDPRState(int gdprState) {
        mSettings.saveGDPRState(gdprState);
    }

    public void setIABConsentString(String s) {

    }

    /**
     * Returns GDPR state as int value.
     *
     * @param gdprApplies if GDPR applies to current user or not.
     * @return GDPR state
     */
    public int toGDPRState(boolean gdprApplies) {
        // Produces only 1 or -1; 0, the stored default, stays the unknown state.
        return gdprApplies ? 1 : -1;
    }

    private void onSessionStarted() {

    }

    private String GDPRStateToString(int gdprState) {
        // Maps the values from toGDPRState; 0 and any other value give UNKNOWN.
        switch (gdprState) {
            case -1: return "NOT_APPLIES";
            case 1: return "APPLIES";
            default: return "UNKNOWN";
        }
    }

    private String consentStateToString(int consentState) {
        switch (consentState) {
            case 101: return "CONSENT_BASIC";
            case 102: return "CONSENT_FULL";
            default: return "UNKNOWN";
        }
    }

    private void registerLifecycleListener() {
    }

    /**
     * Matches only exactly 101, whereas hasConsent also counts 102.
     */
    static boolean isConsentGranted(Integer consentState) throws Exception {
        return consentState == 101;
    }

    public void onConsentGranted(Integer consentState) throws Exception {
        onSessionStarted();
    }

    private void sendConsentIfRequired() {

    }

    private void sendConsent() {
        if (consentSendDisposable != null && !consentSendDisposable.isDisposed()) {
            return;
        }

    }

    public boolean makeRequestGDPRApplies() throws IOException {
        final String url = HostUtils.getUrlGdpr(mContext);
        if (TextUtils.isEmpty(url)) {
        }

        return true;
    }

    private void updateIABGDPRState(int gdprState) {
    }

    private Disposable consentSendDisposable;
}
