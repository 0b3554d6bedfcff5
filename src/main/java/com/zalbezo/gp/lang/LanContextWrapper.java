/*
 * Builds a context whose resources use the language stored under the "lang" preference, and reads
 * back the current resource locale. wrap turns the stored value into a Locale; getLanContext
 * applies it to a configuration and creates a new context from it. getCountry and getLanguage read
 * the first locale of the application resources.
 */
package com.zalbezo.gp.lang;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.zalbezo.gp.utils.SpUtils;

import java.util.Locale;

/**
 * Function:切换语言设置相关
 */
public class LanContextWrapper extends ContextWrapper {
    public LanContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context base) {
        String lang = SpUtils.INSTANCE.getSpValue(base, "lang", "def");
        Locale newLocale;
        // Every branch ends in English or es-ES: a stored "es-MX", or a system language of "es"
        // under "def", gives es-ES, while a system "fr" or any unrecognized stored value gives
        // English.
        switch (lang) {
            case "en-US":
                newLocale = Locale.ENGLISH;
                break;
            case "def":
                String systemLang = Locale.getDefault().getLanguage();
                // contains is used rather than equals, so any system language code that includes
                // "en" is treated as English.
                if (systemLang.contains("en")) {
                    newLocale = Locale.ENGLISH;
                } else if (systemLang.contains("es")) {
                    newLocale = new Locale("es", "ES");
                } else {
                    newLocale = Locale.ENGLISH;
                }
                break;
            case "es-MX":
                newLocale = new Locale("es", "ES");
                break;
            default:
                newLocale = Locale.ENGLISH;
                break;
        }
        Context ctx = getLanContext(base, newLocale);
        return new ContextWrapper(ctx);
    }


    /**
     * 通过语言获取切换的上下文context
     */
    public static Context getLanContext(Context mContext, Locale language) {
        Context context = mContext;
        // The configuration comes from the application resources, and on N and above
        // LocaleList.setDefault also replaces the process-wide default locale list, so the change
        // reaches beyond the returned context.
        Resources res = mContext.getApplicationContext().getResources();
        Configuration config = res.getConfiguration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(language);
            LocaleList localeList = new LocaleList(language);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context = mContext.createConfigurationContext(config);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            config.setLocale(language);
            context = mContext.createConfigurationContext(config);
        }
        // Below KITKAT no configuration is changed and the base context is returned as is.
        return context;
    }

    /**
     * Returns the language code of the first resource locale, such as "en", not a country code.
     */
    public static String getCountry(Context mContext) {
        Context context = mContext.getApplicationContext();
        Resources res = context.getResources();
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = res.getConfiguration().getLocales().get(0).getLanguage();
        } else {
            result = res.getConfiguration().locale.getLanguage();
        }
        return result;
    }
    /**
     * 获取语言代码id
     */
    public static String getLanguage(Context mContext) {
        Context context = mContext.getApplicationContext();
        Resources res = context.getResources();
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above the result is the lowercase country, a hyphen, then the language, so
            // en_US yields "us-en"; below N it is the language alone, "en".
            result = res.getConfiguration().getLocales().get(0).getCountry().toLowerCase()
                    + "-" + res.getConfiguration().getLocales().get(0).getLanguage();
        } else {
            result = res.getConfiguration().locale.getLanguage();
        }
        return result;
    }
}
