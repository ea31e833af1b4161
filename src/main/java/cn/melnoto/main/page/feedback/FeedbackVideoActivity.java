/*
 * Screen for reporting a content error about a named source: it hides the title, type and notice
 * views, labels the category and header, and sends the typed text with the type, source name,
 * title and contact to FeedbackViewModel.submitFeedback. The submit button's selected state
 * follows whether the content box is empty, and a true value from the view model's submitSuccess
 * clears the content. The header action opens FeedbackListActivity, the download view opens the
 * configured download URL in a browser, and the back view finishes the activity.
 */
package cn.melnoto.main.page.feedback;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.melnoto.main.R;

import com.hgx.base.AppCache;
import com.hgx.base.bean.AppConfigBean;
import com.hgx.base.ui.BaseVmActivity;
import com.hgx.base.util.ToastUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FeedbackVideoActivity extends BaseVmActivity<FeedbackViewModel> {

    private String sourceName = "";

    /**
     * Sent with each submission; stays 0 unless onTypeChecked maps a checked option, and the
     * option group is hidden in initView.
     */
    private int feedbackType;

    private boolean downloadAvailable = true;

    /**
     * Cache for findCachedViewById, keyed by view id; only non-null lookups are stored, so a
     * missing id is searched again on each call.
     */
    public Map<Integer, View> cachedViews = new LinkedHashMap<>();

    @Override
    public void clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> cache = this.cachedViews;
        View view = cache.get(id);
        // On a miss, looks the view up once and stores it; later calls for the same id return the
        // stored view without searching the layout.
        if (view == null) {
            View found = this.findViewById(id);
            if (found == null) {
                return null;
            }
            cache.put(id, view = found);
        }
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean getLightMode() {
        return true;
    }

    @Override
    protected Class<FeedbackViewModel> viewModelClass() {
        return FeedbackViewModel.class;
    }

    @Override
    protected void initView() {
        this.findCachedViewById(R.id.tv_notice).setVisibility(View.GONE);
        this.findCachedViewById(R.id.div).setVisibility(View.GONE);
        this.findCachedViewById(R.id.ed_title).setVisibility(View.GONE);
        this.downloadAvailable = !TextUtils.isEmpty(AppCache.INSTANCE.getConfigString(6));
        ((TextView) this.findCachedViewById(R.id.tv_category)).setText("内容报错");
        // The launching intent must carry a "name" string extra; without it, toString throws
        // NullPointerException.
        this.sourceName = this.getIntent().getStringExtra("name").toString();
        this.getIntent().getIntExtra("type", 0);
        this.setHeadTitle("内容报错");
        // Hiding the option group leaves feedbackType at its default of 0, the value onTypeChecked
        // uses for the 内容报错 label shown above.
        this.findCachedViewById(R.id.rg_type).setVisibility(View.GONE);
        this.findCachedViewById(R.id.tv_type_hint).setVisibility(View.GONE);
        this.setBackVisible(true);
        this.setBackIsWhite(false);
        this.setHeadTitleColor(R.color.title_text_color);
        this.setHeadRightText("列表");
        this.setHeadRightTextSize(14.0f);
        this.setHeadRightTextColor(R.color.title_text_color);
        ((RadioGroup) this.findCachedViewById(R.id.rg_type))
                .setOnCheckedChangeListener((group, checkedId) -> onTypeChecked(this, group, checkedId));
        this.findCachedViewById(R.id.tv_download)
                .setOnClickListener(view -> openDownloadPage(this, view));
        this.findCachedViewById(R.id.tv_submit).setOnClickListener(view -> onSubmitClick(this, view));
        ((EditText) this.findCachedViewById(R.id.et_content)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                View submitView = FeedbackVideoActivity.this.findCachedViewById(R.id.tv_submit);
                CharSequence content = ((EditText) FeedbackVideoActivity.this.findCachedViewById(
                        R.id.et_content)).getText().toString();
                // Selected marks the button as active only while the content box holds text.
                submitView.setSelected(!TextUtils.isEmpty(content));
            }
        });
        // Syncs the initial state, since the watcher fires only on later edits.
        this.findCachedViewById(R.id.tv_submit).setSelected(!TextUtils.isEmpty(((EditText) this.findCachedViewById(
                R.id.et_content)).getText().toString()));
        this.findCachedViewById(R.id.iv_back)
                .setOnClickListener(view -> onBackClick(this, view));
    }

    @Override
    public void observe() {
        super.observe();
        // Each value posted to submitSuccess goes to onSubmitResult, tied to this activity's
        // lifecycle.
        this.getMViewModel().getSubmitSuccess().observe(this, success -> onSubmitResult(this, success));
    }

    @Override
    public void onActionClick() {
        // Opens the feedback list on top of this screen; this activity stays on the back stack.
        Intent intent = new Intent(this, FeedbackListActivity.class);
        this.startActivity(intent);
    }

    @Override
    protected void initData() {
    }

    // Opens the configured download page in a browser
    private static final void openDownloadPage(FeedbackVideoActivity activity, View view) {
        AppConfigBean bean = AppCache.INSTANCE.getAppConfig();
        // url is null when no app config is cached; there is then nothing to open.
        String url = bean != null ? bean.getDownload_url() : null;
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // resolveActivity checks for a handler first, so startActivity is not called when no app
        // can open the URL, which would throw ActivityNotFoundException; a toast is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "没有找到您手机上的浏览器!", Toast.LENGTH_SHORT).show();
        }
    }

    // Maps the checked option's label to a feedback type
    private static final void onTypeChecked(FeedbackVideoActivity activity, RadioGroup group, int checkedId) {
        int type;
        // The mapping goes by the button's label, not its id, so renaming a label in the layout
        // changes which type it yields; e.g. 功能建议 gives 2, and an unknown label returns early and
        // keeps the previous type.
        switch (((RadioButton) activity.findViewById(checkedId)).getText().toString()) {
            case "其他":
                type = 3;
                break;
            case "内容报错":
                type = 0;
                break;
            case "功能建议":
                type = 2;
                break;
            case "资源找片":
                type = 1;
                break;
            default:
                return;
        }
        activity.feedbackType = type;
    }

    private static final void onSubmitResult(FeedbackVideoActivity activity, Boolean success) {
        // A null Boolean would throw NullPointerException when unboxed here.
        if (success) {
            ((EditText) activity.findCachedViewById(R.id.et_content)).setText("");
        }
    }

    private static final void onSubmitClick(FeedbackVideoActivity activity, View view) {
        String content = ((EditText) activity.findCachedViewById(R.id.et_content)).getText().toString();
        String title = ((EditText) activity.findCachedViewById(R.id.ed_title)).getText().toString();
        String contact = ((EditText) activity.findCachedViewById(R.id.ed_contact)).getText().toString();
        // Only the content is required; title and contact are sent as typed, possibly empty, and
        // the title box is hidden in initView.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.INSTANCE.show("请输入提交内容");
            return;
        }
        activity.getMViewModel().submitFeedback(activity.feedbackType, content, activity.sourceName, title, contact);
    }

    private static final void onBackClick(FeedbackVideoActivity activity, View view) {
        activity.finish();
    }
}
