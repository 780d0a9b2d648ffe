/*
 * Base for typed key-value settings stored in one private SharedPreferences file whose name each
 * subclass supplies. The plain save, get and remove calls pass the key through getKeyName. The
 * getRx streams read through RxSharedPreferences with the key exactly as given, so both paths
 * reach the same entry only while getKeyName returns its input. Writes use apply, so new values
 * are visible in memory at once and reach disk later.
 */
package com.miroria.base.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import io.reactivex.Observable;

import java.util.Set;

public abstract class BaseSettings {

    protected final Context mContext;
    protected final SharedPreferences mSharedPref;
    protected final RxSharedPreferences mRxPref;

    protected BaseSettings(final Context context) {
        mContext = context;
        // getSettingsName is called from this constructor before subclass field initialisers run,
        // so an override must not depend on subclass instance fields.
        mSharedPref = context.getSharedPreferences(getSettingsName(), Context.MODE_PRIVATE);
        mRxPref = RxSharedPreferences.create(mSharedPref);
    }

    public Observable<String> getRx(final String key, final String def) {
        // Emits the current value (or def) and then each later change of this key; the key is not
        // passed through getKeyName.
        return mRxPref.getString(key, def).asObservable();
    }
    public Observable<String> getRx(final String key) {
        return mRxPref.getString(key, "").asObservable();
    }
    public Observable<Integer> getRx(final String key, final int def) {
        return mRxPref.getInteger(key, def).asObservable();
    }
    public Observable<Long> getRx(final String key, final long def) {
        return mRxPref.getLong(key, def).asObservable();
    }
    public Observable<Boolean> getRx(final String key, final boolean def) {
        return mRxPref.getBoolean(key, def).asObservable();
    }
    public Observable<Set<String>> getRx(final String key, final Set<String> def) {
        return mRxPref.getStringSet(key, def).asObservable();
    }
    public void clearRx() {
        mRxPref.clear();
    }

    public void save(final String key, final String value) {
        // Each save opens and applies its own editor, so several saves in a row are separate
        // commits, not one batch.
        final SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putString(getKeyName(key), value);
        editor.apply();
    }
    public void save(final String key, final int value) {
        final SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt(getKeyName(key), value);
        editor.apply();
    }
    public void save(final String key, final long value) {
        final SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putLong(getKeyName(key), value);
        editor.apply();
    }
    public void save(final String key, final boolean value) {
        final SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putBoolean(getKeyName(key), value);
        editor.apply();
    }
    public void save(final String key, final Set<String> value) {
        final SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putStringSet(getKeyName(key), value);
        editor.apply();
    }

    public void remove(final String key) {
        final SharedPreferences.Editor editor = mSharedPref.edit();
        editor.remove(getKeyName(key));
        editor.apply();
    }

    public String get(final String key, final String def) {
        return mSharedPref.getString(getKeyName(key), def);
    }
    public String get(final String key) {
        // A missing key reads as the empty string.
        return mSharedPref.getString(getKeyName(key), "");
    }
    public int get(final String key, final int def) {
        return mSharedPref.getInt(getKeyName(key), def);
    }
    public long get(final String key, final long def) {
        return mSharedPref.getLong(getKeyName(key), def);
    }
    public boolean get(final String key, final boolean def) {
        return mSharedPref.getBoolean(getKeyName(key), def);
    }
    public Set<String> get(final String key, final Set<String> def) {
        return mSharedPref.getStringSet(getKeyName(key), def);
    }

    /**
     * Removes every entry in this preferences file, whatever key name it was stored under. Entries
     * are removed one by one: from Android 11 on, Editor.clear() tells listeners of a null key,
     * which the Rx getters' stream can't carry and fails on.
     */
    public void clear() {
        final SharedPreferences.Editor editor = mSharedPref.edit();
        // Keys come from getAll and are already the stored names, so they go to remove without
        // getKeyName; all removals take effect in the single apply.
        for (String key : mSharedPref.getAll().keySet()) {
            editor.remove(key);
        }
        editor.apply();
    }

    /**
     * Redefine key name for shared preferences
     *
     * @param key param name
     * @return new key name
     */
    public String getKeyName(final String key) {
        // Returns the key unchanged by default. An override changes where save, get and remove
        // store and read, but not where getRx reads.
        return key;
    }

    /**
     * Redefine preferences name
     *
     * @return preference name
     */
    public abstract String getSettingsName();

}
