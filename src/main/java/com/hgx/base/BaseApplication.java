package com.hgx.base;

import android.app.Application;

import com.hgx.base.util.ToastUtil;

/**
 * Hands the application context to the helpers that need one.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.INSTANCE.init(this);
        AppCache.INSTANCE.init(this);
    }
}
