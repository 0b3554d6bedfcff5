/*
 * Decides whether the language picker is needed: the shared instance from init reads the "lang"
 * preference, shows LanguageDialog while it still holds the default "def", and otherwise calls the
 * listener's onSuccess right away.
 */
package com.zalbezo.gp.lang;

import android.app.Activity;

import com.zalbezo.gp.core.LanguageDialog;
import com.zalbezo.gp.listener.OnLangListener;
import com.zalbezo.gp.utils.SpUtils;

/**
 * <pre>
 *     desc   : 语言模块
 * </pre>
 */
public class EyouLang {

    public static volatile EyouLang instance;

    public static EyouLang init() {
        if (instance == null) {
            synchronized (EyouLang.class) {
                if (instance == null) {
                    instance = new EyouLang();
                }
            }
        }
        return instance;
    }


    public void showLangDialog(Activity activity, OnLangListener listener) {
        String lang = SpUtils.INSTANCE.getSpValue(activity, "lang", "def");
        if (lang.equals("def")) {
            new LanguageDialog(activity, listener);
        } else {
            listener.onSuccess();
        }
    }
}
