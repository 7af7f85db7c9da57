/*
 * Looks up an app string resource by name through the context given to init, which must run first.
 * A name with no matching resource gives identifier 0, which getString rejects with
 * Resources.NotFoundException.
 */
package com.s.core.language;

import android.content.Context;

/**
 * 按名字读取应用的字符串资源
 */
public class LanguageManager {
    private static final LanguageManager instance = new LanguageManager();
    private Context context;

    public static LanguageManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public String getString(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
