/*
 * Loads a bundled default config from the app assets and writes it to ConfigSettings. The asset
 * name is the partner name from HostUtils, with a tablet suffix when the app's is_tablet boolean
 * resource is true, and its presence is checked once at construction. ensureDefaultConfig reads
 * the file, decodes it from hex text to characters, then from Base64 to bytes, then to a String,
 * and saves the result.
 */
package com.miroria.base.config;

import android.content.Context;
import android.util.Base64;

import com.miroria.base.web.HostUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Loads the default config bundled in the assets and saves it to the settings.
 */
class ConfigDefault {

    private static final String CONFIG_FILE_TABLET_POSTFIX = "_tablet";

    private final Context mContext;
    private final ConfigSettings mSettings;
    private final String mDefaultConfigFilename;

    ConfigDefault(Context context, ConfigSettings settings) {
        mContext = context;
        mSettings = settings;

        String configFile = HostUtils.getPartnerName(mContext);
        if (isTablet(mContext)) {
            configFile += CONFIG_FILE_TABLET_POSTFIX;
        }
        mDefaultConfigFilename = configFile;

        checkDefaultConfigExists();
    }

    /**
     * A missing asset or a failing asset listing is only reported, not thrown, so this check
     * cannot stop construction.
     */
    private void checkDefaultConfigExists() {
        try {
            if (!isAssetsFileExists(mDefaultConfigFilename)) {
                logPriorityError("Default config is missing");
            }
        } catch (Exception e) {
            logPriorityError("Default config check error");
        }
    }

    public Completable ensureDefaultConfig() {
        // If the asset is absent or listing fails, the filter yields an empty Maybe and toSingle
        // fails with NoSuchElementException, so the returned Completable errors and nothing is
        // saved.
        return Single.just(mDefaultConfigFilename)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String fileName) {
                        try {
                            return isAssetsFileExists(fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                })
                .toSingle()
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String o) throws IOException {
                        // A read failure ends the chain with its own IOException.
                        return readFileFromAssets();
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String o) {
                        return hexToAscii(o);
                    }
                }).map(new Function<String, byte[]>() {
                    @Override
                    public byte[] apply(String s) throws Exception {
                        return Base64.decode(s, Base64.DEFAULT);
                    }
                }).map(new Function<byte[], String>() {
                    @Override
                    public String apply(byte[] bytes) throws Exception {
                        // Bytes become a String in the platform default charset, UTF-8 on Android.
                        return new String(bytes);
                    }
                })
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String config) {
                        // Saved without an app version, so this config does not count as a server
                        // config for the current version.
                        mSettings.saveConfig(config);
                    }
                })
                .ignoreElement();
    }


    public String hexToAscii(String hexStr) {
        StringBuilder output = new StringBuilder();

        // Reads two hex digits per step: "41" gives 65, the char 'A'. An odd-length input throws
        // StringIndexOutOfBoundsException on the last pair and a non-hex pair throws
        // NumberFormatException, either of which fails the Rx chain.
        for (int i = 0; i < hexStr.length(); i += 2) {
            String str = hexStr.substring(i, i + 2);
            output.append((char) Integer.parseInt(str, 16));
        }

        return output.toString();
    }

    public boolean isAssetsFileExists(String fileName) throws IOException {
        boolean exists = false;

        String path;
        final File file = new File(fileName);
        final String name = file.getName();

        // A bare name has no parent and is looked up in the assets root via the empty path;
        // "dir/a.json" lists "dir" and matches "a.json" exactly.
        if (file.getParent() == null) {
            path = "";
        } else {
            path = file.getParent();
        }

        final String[] list = mContext.getAssets().list(path);
        if (list != null) {
            for (String item : list) {
                if (item.equals(name)) {
                    exists = true;
                    break;
                }
            }
        }

        return exists;
    }

    private static void logPriorityError(String message) {
    }

    private String readFileFromAssets() throws IOException {
        BufferedReader br = null;
        try {
            final InputStream inputStream = mContext.getAssets().open(mDefaultConfigFilename);
            br = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line endings, so lines are joined with no separator, keeping the
            // text in the strict digit pairs hexToAscii reads.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();

        } finally {
            // Closing the reader also closes the asset stream it wraps; if open fails, br is still
            // null and nothing is closed.
            closeQuietly(br);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // Ignore
        }
    }

    /**
     * Independs on the app layout, differentiate current device as Tablet or not.
     *
     * @param context Actually any.
     * @return true is current device is tablet or false if is not.
     */
    private static boolean isTablet(Context context) {
        // getIdentifier returns 0 when the app defines no is_tablet bool, and getBoolean(0) then
        // throws Resources.NotFoundException, so the resource must exist.
        return context.getResources().getBoolean(context.getResources().getIdentifier(
                "is_tablet", "bool", context.getPackageName()));
    }
}
