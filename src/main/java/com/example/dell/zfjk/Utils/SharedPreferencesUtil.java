/*
 * Reads and writes string values in the private preferences file named zfjk; every instance works
 * on the same file.
 */
package com.example.dell.zfjk.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（登录信息等）
 */
public class SharedPreferencesUtil {
    private SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences("zfjk", Context.MODE_PRIVATE);
    }

    /**
     * 读取
     */
    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * 保存
     */
    public void setValue(String key, String value) {
        // apply saves to disk in the background, but a getValue right after already returns the
        // new value.
        sp.edit().putString(key, value).apply();
    }

    /**
     * 清空全部
     */
    public void clearData() {
        // Removes every key in the file, not only the ones this class wrote.
        sp.edit().clear().apply();
    }
}
