/*
 * Shows short toasts with the context given to init; calling show before init passes a null
 * context to Toast.makeText.
 */
package com.hgx.base.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {
    public static final ToastUtil INSTANCE = new ToastUtil();

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    public void show(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
