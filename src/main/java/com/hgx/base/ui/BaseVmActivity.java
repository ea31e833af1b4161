/*
 * Sets up each screen in a fixed order inside onCreate: layout, optional light status bar, view
 * model, header clicks, then the subclass hooks initView, observe and initData. The layout must
 * contain iv_back and tv_head_right, since their click listeners are attached unconditionally. The
 * view model lives in this activity's own ViewModelStore and is cleared in onDestroy; the
 * remaining methods restyle the shared header.
 */
package com.hgx.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ReportFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.hgx.base.R;

/**
 * A screen with the shared header (layout_head) and a view model made from viewModelClass();
 * ReportFragment reports the activity's lifecycle to getLifecycle().
 */
public abstract class BaseVmActivity<VM extends ViewModel> extends Activity
        implements LifecycleOwner, ViewModelStoreOwner {

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final ViewModelStore viewModelStore = new ViewModelStore();
    private VM mViewModel;

    protected abstract int getLayoutId();

    protected abstract Class<VM> viewModelClass();

    protected abstract void initView();

    protected abstract void initData();

    protected boolean getLightMode() {
        return false;
    }

    public void observe() {
    }

    public void onActionClick() {
    }

    public void clearFindViewByIdCache() {
    }

    public View findCachedViewById(int id) {
        return findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the injected fragment the registry would get no lifecycle events, and LiveData
        // observers owned by this activity would never become active.
        ReportFragment.injectIfNeededIn(this);
        setContentView(getLayoutId());
        if (getLightMode()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // With no factory given, the view model class needs a public no-argument constructor.
        mViewModel = new ViewModelProvider(this).get(viewModelClass());
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());
        findViewById(R.id.tv_head_right).setOnClickListener(view -> onActionClick());
        // The hooks run after mViewModel is set, since observe and initData reach it through
        // getMViewModel().
        initView();
        observe();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clearing the store calls onCleared on the view models it holds.
        viewModelStore.clear();
        super.onDestroy();
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public VM getMViewModel() {
        return mViewModel;
    }

    /**
     * The result type is inferred as TextView, so an id naming another kind of view fails with
     * ClassCastException.
     */
    private TextView headText(int id) {
        return findViewById(id);
    }

    public void setHeadTitle(String title) {
        headText(R.id.tv_head_title).setText(title);
    }

    /**
     * Takes a color resource id, resolved with getColor, not a color value.
     */
    public void setHeadTitleColor(int colorRes) {
        headText(R.id.tv_head_title).setTextColor(getColor(colorRes));
    }

    public void setBackVisible(boolean visible) {
        findViewById(R.id.iv_back).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBackIsWhite(boolean white) {
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(white ? R.drawable.ic_back_white : R.drawable.ic_back);
    }

    public void setHeadRightText(String text) {
        headText(R.id.tv_head_right).setText(text);
    }

    public void setHeadRightTextSize(float sizeSp) {
        headText(R.id.tv_head_right).setTextSize(sizeSp);
    }

    public void setHeadRightTextColor(int colorRes) {
        headText(R.id.tv_head_right).setTextColor(getColor(colorRes));
    }
}
