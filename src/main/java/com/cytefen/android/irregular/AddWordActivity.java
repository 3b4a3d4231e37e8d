/*
 * Lets the user type a word or suggestion and post it as JSON to a server built from two string
 * resources. Submitting first checks that the text is not blank, then that the device is online,
 * and only then calls submitEvent, which sends the request through the shared Volley queue. While
 * the request runs, the progress bar replaces the submit and cancel controls, and both callbacks
 * restore them. Every outcome ends in a message dialog, and only a successful post clears the form
 * when the user presses OK.
 */
package com.cytefen.android.irregular;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.cytefen.android.irregular.utile.NetworkHelper;
import com.cytefen.android.irregular.utile.VolleySingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddWordActivity extends AppCompatActivity {

    EditText bodyEditText;
    TextView cancelTextView;
    Button submitButton;
    ProgressBar progressBar;

    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_word);

        // allow activity using portrait-only layout.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        bodyEditText = (EditText) findViewById(R.id.bodyEditText);
        cancelTextView = (TextView) findViewById(R.id.cancelTextView);
        submitButton = (Button) findViewById(R.id.submitButton);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Cancel only empties the text box and sends nothing.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllEditText();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate form, then check network connection
                if (validateForm()) {
                    if (NetworkHelper.isOnline(getApplicationContext())) {
                        submitEvent();
                    } else {
                        showMessageDialog(R.string.dialog_network_error, false);
                    }
                } else {
                    showMessageDialog(R.string.dialog_form_invalid, false);
                }
            }
        });
    }

    /**
     * Runs only after validateForm has passed, so the trimmed text is never empty here.
     */
    private void submitEvent() {
        showProgressBar(true);
        // The endpoint is the domain resource followed by the path resource, joined with no
        // separator added.
        String postUrl = getString(R.string.json_base_domain) + getString(R.string.json_add_event_path);
        try {
            String detail = bodyEditText.getText().toString().trim();
            // The title is the first line of the trimmed text, for example "go went gone\nmore
            // notes" gives "go went gone"; trimming removes leading newlines, so this line is
            // never empty.
            String title = detail.split("\n", 15)[0];
            // Build the body with JSONObject so user text is escaped properly.
            JSONObject value = new JSONObject();
            value.put("value", detail);
            JSONArray und = new JSONArray();
            und.put(value);
            // The resulting payload is
            // {"type":"irr_post","title":title,"body":{"und":[{"value":detail}]}}, with the full
            // text in value and only its first line in title.
            JSONObject body = new JSONObject();
            body.put("und", und);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("type", "irr_post");
            jsonBody.put("title", title);
            jsonBody.put("body", body);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, postUrl, jsonBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    showProgressBar(false);
                    // Success is judged only by the presence of an "nid" key in the reply,
                    // whatever its value; any other JSON reply counts as a rejected post.
                    if (jsonObject.has("nid")) {
                        showMessageDialog(R.string.dialog_post_success, true);
                    } else {
                        showMessageDialog(R.string.dialog_post_not_success, false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showProgressBar(false);
                    // Auth and server errors mean the server answered but refused the post; every
                    // other Volley error, such as a timeout or no connection, is reported as a
                    // network problem.
                    if (error instanceof AuthFailureError || error instanceof ServerError) {
                        showMessageDialog(R.string.dialog_post_not_success, false);
                    } else {
                        showMessageDialog(R.string.dialog_network_error, false);
                    }
                }
            }){
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Declares that both the request body and the expected reply are JSON.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type","application/json");
                    params.put("Accept","application/json");
                    return params;
                }
            };
            // Access the RequestQueue through your singleton class.
            VolleySingleton.getInstance(this).addToRequestQueue(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private boolean validateForm() {
        // Whitespace-only input counts as empty because the text is trimmed first.
        return !bodyEditText.getText().toString().trim().equals("");
    }

    private void clearAllEditText() {
        bodyEditText.setText("");
        bodyEditText.requestFocus();
    }

    /**
     * Only the success path passes clearForm as true, so the text stays in place after a failure
     * and the user can resend it.
     */
    private void showMessageDialog(int stringResId, final boolean clearForm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AddWordActivity.this);
        builder.setMessage(stringResId);

        builder.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (clearForm) {
                    clearAllEditText();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /** Helper method to show or hide a progressbar */
    private void showProgressBar(boolean show) {
        if (show) {
            progressBar.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's space in the layout, while the progress bar uses GONE
            // when it is hidden.
            submitButton.setVisibility(View.INVISIBLE);
            cancelTextView.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            cancelTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set screen name.
        mTracker.setScreenName("Add Word/Suggestion");

        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
