package com.quamedor.easyapp.misc.utils;

import android.os.Bundle;

/**
 * Bundles with a single entry.
 */
public final class BundleUtil {
    public static Bundle create(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }

    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
