/*
 * Talks to one backend endpoint in two directions: submitFeedback POSTs a JSON object of five
 * fields, and loadFeedbackList GETs a JSON array and keeps each entry's content. Each call starts
 * its own thread and hands its result to a LiveData with postValue, so observers receive it on the
 * main thread after the request ends. Calls share only the endpoint URL and may overlap.
 */
package cn.melnoto.main.page.feedback;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.hgx.base.AppCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Sends feedback to the app's backend and lists what it holds, both at api_url + "feedback",
 * on a background thread.
 */
public class FeedbackViewModel extends ViewModel {

    /**
     * Built when the view model is created, so AppCache must be initialised first; "feedback" is
     * appended with no separator, so api_url is expected to end in a slash.
     */
    private final String feedbackUrl = AppCache.INSTANCE.getAppConfig().getApi_url() + "feedback";
    private final MutableLiveData<Boolean> submitSuccess = new MutableLiveData<>();
    private final MutableLiveData<List<String>> feedbackContents = new MutableLiveData<>();

    public LiveData<Boolean> getSubmitSuccess() {
        return submitSuccess;
    }

    public LiveData<List<String>> getFeedbackContents() {
        return feedbackContents;
    }

    // Delivers true when the backend answers the POST with a 2xx status.
    public void submitFeedback(int type, String content, String name, String title, String contact) {
        new Thread(() -> {
            try {
                JSONObject body = new JSONObject().put("type", type).put("content", content)
                        .put("name", name).put("title", title).put("contact", contact);
                HttpURLConnection connection = (HttpURLConnection) new URL(feedbackUrl).openConnection();
                connection.setRequestMethod("POST");
                // Without doOutput, getOutputStream refuses to open a request body.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                // Integer division keeps the hundreds digit: 201 / 100 == 2 gives true, and 404 /
                // 100 == 4 gives false.
                submitSuccess.postValue(connection.getResponseCode() / 100 == 2);
            } catch (IOException | JSONException e) {
                submitSuccess.postValue(false);
            }
        }).start();
    }

    // Delivers the content of each entry; on failure nothing is delivered.
    public void loadFeedbackList() {
        new Thread(() -> {
            try (Scanner in = new Scanner(new URL(feedbackUrl).openStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole response as one token.
                JSONArray entries = new JSONArray(in.useDelimiter("\\A").next());
                List<String> contents = new ArrayList<>();
                for (int i = 0; i < entries.length(); i++) {
                    // optString yields "" for an entry without content, so such an entry still
                    // takes a row.
                    contents.add(entries.getJSONObject(i).optString("content"));
                }
                feedbackContents.postValue(contents);
            } catch (IOException | JSONException e) {
                // The list stays empty.
            }
        }).start();
    }
}
