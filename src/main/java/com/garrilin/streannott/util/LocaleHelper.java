package com.garrilin.streannott.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads strings in a chosen language, whatever the context's own locale.
 */
public class LocaleHelper {

    /**
     * The string in the given language (a code such as "en" or "EN"); without one, in the
     * context's language.
     */
    public static String getStringWithLocaleById(int id, String language, Context context) {
        if (TextUtils.isEmpty(language)) {
            return context.getString(id);
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration).getString(id);
    }
}
