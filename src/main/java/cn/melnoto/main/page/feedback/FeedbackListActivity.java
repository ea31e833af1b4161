/*
 * Shows the content of each feedback entry on the backend as one plain text row, titled through
 * the shared header and filled once the view model's background request answers.
 */
package cn.melnoto.main.page.feedback;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.melnoto.main.R;

import com.hgx.base.ui.BaseVmActivity;

/**
 * The list of earlier feedback, as the backend holds it.
 */
public final class FeedbackListActivity extends BaseVmActivity<FeedbackViewModel> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    @Override
    protected Class<FeedbackViewModel> viewModelClass() {
        return FeedbackViewModel.class;
    }

    @Override
    protected void initView() {
        this.setHeadTitle("反馈列表");
    }

    @Override
    public void observe() {
        super.observe();
        // Each delivered list replaces the adapter; the first one comes only after the GET in
        // loadFeedbackList ends, so the list is empty until then.
        this.getMViewModel().getFeedbackContents().observe(this, contents -> ((ListView) this.findViewById(R.id.lv_feedback))
                .setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contents)));
    }

    @Override
    protected void initData() {
        this.getMViewModel().loadFeedbackList();
    }
}
