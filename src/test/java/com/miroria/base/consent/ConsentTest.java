/*
 * Tests the state Consent stores on a started client: which consent values allow personal info,
 * how the GDPR flag is saved, how session durations add up, and ConsentSettings' plain and Rx
 * reads. The Rx getters are read with blockingFirst, which gives the value currently stored.
 */
package com.miroria.base.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylaza.sdk.SdkTestBase;

import io.reactivex.observers.TestObserver;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest extends SdkTestBase {

    @Test
    public void consentFrom101OnAllowsPersonalInfoAnd100IsIgnored() {
        start();
        Consent consent = Consent.getInstance();
        // No consent is stored yet, so personal info may not be collected.
        assertFalse(Consent.canCollectPersonalInfo());

        // 102 allows it and stores a consent date.
        consent.setConsentGranted(102);
        assertTrue(Consent.canCollectPersonalInfo());
        assertTrue(consent.getSettings().getConsentDate().blockingFirst() > 0);
        // 100 is not saved: the observable still gives 102.
        consent.setConsentGranted(100);
        assertEquals(102, (int) Consent.asConsentObservable().blockingFirst());
        // 101 keeps personal info allowed.
        consent.setConsentGranted(101);
        assertTrue(Consent.canCollectPersonalInfo());
    }

    @Test
    public void gdprStateIsSavedAsOneOrMinusOne() {
        start();
        Consent consent = Consent.getInstance();
        // 0 before any update; true is saved as 1 and false as -1.
        assertEquals(0, (int) Consent.asGDPRAppliesObservable().blockingFirst());
        consent.updateGDPRState(consent.toGDPRState(true));
        assertEquals(1, (int) Consent.asGDPRAppliesObservable().blockingFirst());
        consent.updateGDPRState(consent.toGDPRState(false));
        assertEquals(-1, (int) Consent.asGDPRAppliesObservable().blockingFirst());
    }

    @Test
    public void sessionDurationsAddUp() {
        start();
        Consent consent = Consent.getInstance();
        // Durations add up: 3000 then 2000 give a total of 5000.
        consent.setLastSessionDuration(3000);
        consent.setLastSessionDuration(2000);
        assertEquals(5000L, (long) consent.getSettings().getConsentUITotalDuration().blockingFirst());
    }

    @Test
    public void settingsSaveGetRemoveAndClear() {
        start();
        ConsentSettings settings = Consent.getInstance().getSettings();
        settings.save("name", "value");
        settings.save("count", 3);
        settings.save("names", Collections.singleton("a"));
        // getRx with only a key reads a String.
        assertEquals("value", settings.getRx("name").blockingFirst());
        assertEquals(3, settings.get("count", 0));
        assertEquals(Collections.singleton("a"), settings.getRx("names", Collections.<String>emptySet()).blockingFirst());

        settings.remove("name");
        // After remove, a String read without a default gives the empty string.
        assertEquals("", settings.get("name"));
        // Subscribed before clear, the observer sees the stored 3 and then the default 0 once
        // clear runs.
        TestObserver<Integer> count = settings.getRx("count", 0).test();
        settings.clear();
        count.assertNoErrors().assertValues(3, 0);
        // clear also removed the set, so the default comes back.
        assertEquals(Collections.<String>emptySet(), settings.get("names", Collections.<String>emptySet()));
    }
}
