/*
 * Parses the raw config JSON in init and keeps both the whole object, for lookups by number, and
 * the two URLs wrapped in an AppConfigBean; the getters return null until init has run.
 */
package com.hgx.base;

import android.content.Context;

import com.hgx.base.bean.AppConfigBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Scanner;

/**
 * The app config, read once from res/raw/app_config.json when the application starts.
 */
public final class AppCache {
    public static final AppCache INSTANCE = new AppCache();

    private JSONObject config;
    private AppConfigBean appConfig;

    void init(Context context) {
        try (Scanner in = new Scanner(context.getResources().openRawResource(R.raw.app_config), "UTF-8")) {
            config = new JSONObject(in.useDelimiter("\\A").next());
        } catch (JSONException e) {
            throw new IllegalStateException("app_config.json cannot be read", e);
        }
        appConfig = new AppConfigBean(config.optString("download_url"), config.optString("api_url"));
    }

    public String getConfigString(int index) {
        // The index is used as a string key: 3 looks up "3", and a missing key gives "".
        return config.optString(String.valueOf(index));
    }

    public AppConfigBean getAppConfig() {
        return appConfig;
    }
}
