/*
 * Drives the feedback submission screen under Robolectric against a local HTTP FeedbackServer,
 * started before each test and stopped after. The tests check the header setup, the submit button
 * state, what reaches the server, failure handling, the download link and the list screen.
 * Background network threads post their results to the main looper, which await idles until a
 * condition holds.
 */
package cn.melnoto.main.page.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melnoto.main.R;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackVideoActivityTest {
    private FeedbackServer backend;
    private FeedbackVideoActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = new FeedbackServer();
        // The name extra is expected back as the "name" field of each POST.
        activity = Robolectric.buildActivity(FeedbackVideoActivity.class, new Intent().putExtra("name", "某片")).setup().get();
    }

    @After
    public void tearDown() {
        // Frees the port so the next test's server can bind it again.
        backend.server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s; each round idles the main looper so values sent
        // with postValue reach their observers.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private EditText content() {
        return activity.findViewById(R.id.et_content);
    }

    private void submit(String text) {
        content().setText(text);
        activity.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void opensWithHeaderAndHiddenViews() {
        assertEquals("内容报错", ((TextView) activity.findViewById(R.id.tv_head_title)).getText().toString());
        TextView right = activity.findViewById(R.id.tv_head_right);
        assertEquals("列表", right.getText().toString());
        // setTextSize takes sp while getTextSize returns pixels, so 14 sp is compared as 14 ×
        // scaledDensity; at a scaledDensity of 1.5 that is 21 px.
        assertEquals(14f * activity.getResources().getDisplayMetrics().scaledDensity, right.getTextSize(), 0.01f);
        assertEquals(activity.getColor(R.color.title_text_color), right.getCurrentTextColor());
        assertEquals("内容报错", ((TextView) activity.findViewById(R.id.tv_category)).getText().toString());
        for (int id : new int[] {R.id.tv_notice, R.id.div, R.id.ed_title, R.id.rg_type, R.id.tv_type_hint}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // BaseVmActivity sets this flag only when getLightMode() is true, so this screen is
        // expected to turn light mode on.
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void submitIsSelectedOnlyWithContent() {
        View submit = activity.findViewById(R.id.tv_submit);
        assertFalse(submit.isSelected());
        content().setText("x");
        // The selected state follows the text as it is edited, in both directions.
        assertTrue(submit.isSelected());
        content().setText("");
        assertFalse(submit.isSelected());
    }

    @Test
    public void submissionsReachBackendAndClearTheField() throws Exception {
        submit("画面卡顿");
        // Waiting for the cleared field before the second submit keeps the POSTs in order, so kept
        // index 0 holds the first one.
        await(() -> content().length() == 0);
        submit("没有声音");
        await(() -> backend.kept.size() == 2 && content().length() == 0);
        JSONObject first = new JSONObject(backend.kept.get(0));
        // One string checks the content, the name extra and the default type 0 together.
        assertEquals("画面卡顿 某片 0", first.getString("content") + " " + first.getString("name") + " " + first.getInt("type"));
        assertEquals("没有声音", new JSONObject(backend.kept.get(1)).getString("content"));
    }

    @Test
    public void emptyOrFailedSubmissionSendsNothingAndKeepsText() throws Exception {
        submit("");
        assertEquals("请输入提交内容", ShadowToast.getTextOfLatestToast());
        // With the server stopped the POST throws IOException, the view model posts false, and the
        // text must stay in the field.
        backend.server.stop(0);
        submit("画面卡顿");
        // Boolean.FALSE.equals also copes with the null held before any value is delivered.
        await(() -> Boolean.FALSE.equals(activity.getMViewModel().getSubmitSuccess().getValue()));
        assertEquals("画面卡顿", content().getText().toString());
        assertTrue(backend.kept.isEmpty());
    }

    @Test
    public void checkedTypeIsSentWithTheNextSubmission() throws Exception {
        RadioGroup types = activity.findViewById(R.id.rg_type);
        // The fourth child of rg_type is expected to send type 1, so child position and type value
        // differ; the group can be checked even while hidden.
        types.check(types.getChildAt(3).getId());
        submit("求片");
        await(() -> backend.kept.size() == 1);
        assertEquals(1, new JSONObject(backend.kept.get(0)).getInt("type"));
    }

    @Test
    public void downloadOpensTheConfiguredPageOrToasts() {
        activity.findViewById(R.id.tv_download).performClick();
        // No activity resolves the VIEW intent yet, so the click must toast instead of starting
        // one.
        assertEquals("没有找到您手机上的浏览器!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        // Registering a resolver for the exact download URL that the config holds lets the second
        // click start the browser intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/download")), browser);
        activity.findViewById(R.id.tv_download).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/download", started.getDataString());
    }

    @Test
    public void listShowsSubmittedFeedbackAndGoesBack() throws Exception {
        submit("画面卡顿");
        await(() -> backend.kept.size() == 1);
        activity.findViewById(R.id.tv_head_right).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackListActivity.class.getName(), started.getComponent().getClassName());

        // The list screen is built from the captured intent, and its initData GETs what the POST
        // stored.
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class, started).setup().get();
        ListView entries = list.findViewById(R.id.lv_feedback);
        // The adapter stays null until the first list is delivered, hence the null check.
        await(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 1);
        assertEquals("画面卡顿", entries.getAdapter().getItem(0));
        list.findViewById(R.id.iv_back).performClick();
        // iv_back's listener in BaseVmActivity calls finish().
        assertTrue(list.isFinishing());
    }

    @Test
    public void backFinishes() {
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
