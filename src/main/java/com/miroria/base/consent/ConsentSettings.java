/*
 * Stores consent data under fixed keys in a named BaseSettings store. Each getter returns an
 * Observable from getRx with a default for an unset key: 100 for consent state, -1 for the date,
 * false for the two flags, 0 for GDPR state and 0 for total UI duration. Writers go through save,
 * and appendConsentUITotalDuration combines a read with a write.
 */
package com.miroria.base.consent;

import android.content.Context;

import com.miroria.base.settings.BaseSettings;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class ConsentSettings extends BaseSettings {

    /**
     * Store name handed to the base class through getSettingsName.
     */
    private static final String SETTINGS_NAME = "com.easybrain.consent.CONSENT_SETTINGS";

    private static final String KEY_CONSENT_STATE = "consent_state";
    private static final String KEY_CONSENT_DATE = "consent_date";
    private static final String KEY_CONSENT_SENT = "consent_sent";
    private static final String KEY_CONSENT_UI_SHOWN = "consent_ui_shown";
    private static final String KEY_GDPR_STATE = "gdpr_state";
    private static final String KEY_CONSENT_UI_TOTAL_DURATION = "consent_ui_total_duration";

    ConsentSettings(Context context) {
        super(context);
    }

    @Override
    public String getSettingsName() {
        return SETTINGS_NAME;
    }

    public Observable<Integer> getConsentState() {
        // 100 is the unknown consent state
        return getRx(KEY_CONSENT_STATE, 100);
    }

    public void saveConsentState(int consent) {
        save(KEY_CONSENT_STATE, consent);
    }

    public Observable<Long> getConsentDate() {
        // -1 stands for no saved date; Consent stores System.currentTimeMillis() here when consent
        // is set.
        return getRx(KEY_CONSENT_DATE, -1L);
    }

    public void saveConsentDate(long date) {
        save(KEY_CONSENT_DATE, date);
    }

    public Observable<Boolean> isConsentSent() {
        return getRx(KEY_CONSENT_SENT, false);
    }

    public void saveConsentSent(boolean isSent) {
        save(KEY_CONSENT_SENT, isSent);
    }

    public Observable<Boolean> isConsentUIShown() {
        return getRx(KEY_CONSENT_UI_SHOWN, false);
    }

    /**
     * Always writes true; nothing in this class sets the flag back to false.
     */
    public void saveConsentUIShown() {
        save(KEY_CONSENT_UI_SHOWN, true);
    }

    public Observable<Integer> getGDPRState() {
        // 0 is the unknown GDPR state
        return getRx(KEY_GDPR_STATE, 0);
    }

    public void saveGDPRState(int gdprState) {
        save(KEY_GDPR_STATE, gdprState);
    }

    public Observable<Long> getConsentUITotalDuration() {
        return getRx(KEY_CONSENT_UI_TOTAL_DURATION, 0L);
    }

    /**
     * Reads the current total once, adds the new session time and saves the sum; for example, a
     * stored 1500 plus 300 is saved as 1800. take(1) keeps this to a single read-add-save even if
     * the source emits again.
     */
    public void appendConsentUITotalDuration(long sessionDurationMs) {
        getConsentUITotalDuration()
                .take(1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long currentDuration) throws Exception {
                        return currentDuration + sessionDurationMs;
                    }
                })
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long newDuration) {
                        // Saved as a primitive long, the same type the getter reads back.
                        save(KEY_CONSENT_UI_TOTAL_DURATION, newDuration.longValue());
                    }
                })
                .subscribe();
    }
}
