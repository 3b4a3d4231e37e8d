/*
 * Robolectric tests for the word suggestion form. Each one types text into the body, clicks submit
 * and waits through StubServer until a new dialog is the latest one. It then checks the dialog's
 * message, the progress bar, the form text and the posts the stub server has stored. Blank,
 * offline and refused submissions each show their own dialog, leave the typed text in place and
 * add no stored post, while a successful post or cancel clears the text.
 */
package com.cytefen.android.irregular;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddWordActivityTest {

    private AddWordActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // After the first test, start returns at once, so the same server and its stored posts
        // carry over between tests. The assertions therefore read the last post or compare counts,
        // never absolute values.
        StubServer.start();
        mActivity = Robolectric.buildActivity(AddWordActivity.class).setup().get();
    }

    /**
     * The dialog showing before the click is recorded first and compared by identity, so an older
     * dialog cannot end the wait.
     */
    private AlertDialog submit(String text) throws Exception {
        final Dialog before = ShadowDialog.getLatestDialog();
        mActivity.bodyEditText.setText(text);
        mActivity.submitButton.performClick();
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private JSONArray posts() throws Exception {
        // All posts stored so far are read back with a GET on the same path the form posts to,
        // parsed as a JSON array.
        return new JSONArray(StubServer.get(mActivity.getString(R.string.json_add_event_path)));
    }

    @Test
    public void suggestionIsPostedAndOkClearsTheForm() throws Exception {
        final Dialog none = ShadowDialog.getLatestDialog();
        mActivity.bodyEditText.setText("go\nwent gone");
        mActivity.submitButton.performClick();
        // This is checked before any waiting, while the reply has not yet been delivered on the
        // main looper.
        assertEquals(View.VISIBLE, mActivity.progressBar.getVisibility());
        StubServer.waitFor(() -> ShadowDialog.getLatestDialog() != none);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mActivity.getString(R.string.dialog_post_success), message(dialog));
        assertEquals(View.GONE, mActivity.progressBar.getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the OK click queued, so the cleared text can be seen.
        shadowOf(getMainLooper()).idle();
        assertEquals("", mActivity.bodyEditText.getText().toString());

        JSONArray posts = posts();
        // The newest post is the last element of the array.
        JSONObject post = posts.getJSONObject(posts.length() - 1);
        assertEquals("irr_post", post.getString("type"));
        assertEquals("go", post.getString("title"));
        // The whole text, newline included, becomes the body value, while only its first line
        // becomes the title.
        assertEquals("go\nwent gone", post.getJSONObject("body").getJSONArray("und").getJSONObject(0).getString("value"));

        assertEquals(mActivity.getString(R.string.dialog_post_success), message(submit("come\ncame come")));
        // posts still holds the array read before the second submit. If it had 3 posts, index 3 is
        // the newly added fourth one, which must carry a different nid.
        assertNotEquals(post.getString("nid"), posts().getJSONObject(posts.length()).getString("nid"));
    }

    @Test
    public void blankOfflineAndRefusedPostsShowTheirDialogAndKeepTheText() throws Exception {
        // Number of stored posts before the three failing submissions; it must be unchanged at the
        // end.
        int kept = posts().length();
        // Spaces and a newline alone count as blank, so the form never reaches the network.
        assertEquals(mActivity.getString(R.string.dialog_form_invalid), message(submit(" \n ")));

        ConnectivityManager connectivityManager =
                (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivityManager.getActiveNetworkInfo();
        // A null active network makes the device offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        assertEquals(mActivity.getString(R.string.dialog_network_error), message(submit("go\nwent gone")));
        // The network is restored so the next submission actually reaches the server.
        shadowOf(connectivityManager).setActiveNetworkInfo(online);

        // The server takes titles of 255 characters at most
        String refused = new String(new char[256]).replace('\0', 'a') + "\nwent gone";
        // The title line is 256 characters, one past the server's limit, so the post passes the
        // local checks and fails at the server.
        AlertDialog dialog = submit(refused);
        assertEquals(mActivity.getString(R.string.dialog_post_not_success), message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Unlike OK after a success, OK on the failure dialog keeps the text so it can be edited.
        assertEquals(refused, mActivity.bodyEditText.getText().toString());
        assertEquals(kept, posts().length());
    }

    @Test
    public void cancelClearsTheText() {
        mActivity.bodyEditText.setText("go");
        mActivity.cancelTextView.performClick();
        assertEquals("", mActivity.bodyEditText.getText().toString());
    }
}
