/*
 * Hosts four screens and a dialog and checks what each sends out. Feedback is stored in the
 * Realtime Database, or refused when the suggestion is blank. The privacy policy WebView stays out
 * of the view tree until its page finishes. The version check compares the values stored under
 * checkVer, then either shows a toast or offers a browser link. The playlist import dialog hands
 * its listener only the checked playlists. The find helper is shared with FmTest.
 */
package com.project.gugu.music.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.api.services.youtube.model.Playlist;
import com.google.api.services.youtube.model.PlaylistSnippet;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.ui.dialog.ImprotPlaylistDialog;
import com.project.gugu.music.ui.fragment.FeedbackFragment;
import com.project.gugu.music.ui.fragment.MineFragment;
import com.project.gugu.music.ui.fragment.PrivacyPolicyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2, 3, 6 and 7: feedback, the privacy policy, the version check and the playlist import. */
public class OtherScreensTest extends ScreenHost {

    /**
     * Fills contact and suggestion, taps send and runs the main looper so the send and its toast
     * happen before the checks.
     */
    private FeedbackFragment sendFeedback(String suggestion) {
        FeedbackFragment feedback = host(new FeedbackFragment());
        View view = feedback.getView();
        ((EditText) view.findViewById(R.id.et_contact)).setText("me@example.com");
        ((EditText) view.findViewById(R.id.et_suggestion)).setText(suggestion);
        view.findViewById(R.id.btn_send).performClick();
        idle();
        return feedback;
    }

    @Test
    public void feedbackIsSentAndHostCloses() {
        sendFeedback("More jazz, please");
        assertEquals(app.getString(R.string.success_suggest), ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());
        // The path's map should hold exactly one entry. Its key isn't known here, so its one value
        // is read through the iterator.
        Map<?, ?> sent = (Map<?, ?>) firebase("user_suggestion/com_gugu_music");
        assertEquals(1, sent.size());
        Map<?, ?> feedback = (Map<?, ?>) sent.values().iterator().next();
        assertEquals("More jazz, please", feedback.get("suggestion"));
        assertEquals("me@example.com", feedback.get("contact"));
        // The model sent is the device's Build.MODEL.
        assertEquals(android.os.Build.MODEL, feedback.get("model"));
    }

    @Test
    public void blankSuggestionIsRefused() {
        // A suggestion of spaces alone counts as blank: a prompt toast shows, the host stays open
        // and nothing is written at the path.
        sendFeedback("  ");
        assertEquals(app.getString(R.string.type_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        assertNull(firebase("user_suggestion/com_gugu_music"));
    }

    @Test
    public void privacyPolicyLoadsFromServerBehindLoadingLayout() throws Exception {
        PrivacyPolicyFragment policy = host(new PrivacyPolicyFragment());
        // The WebView isn't in the view tree while the page loads, so it is read from the
        // fragment's private field.
        java.lang.reflect.Field bound = PrivacyPolicyFragment.class.getDeclaredField("webView");
        bound.setAccessible(true);
        WebView web = (WebView) bound.get(policy);
        assertNull(web.getParent());
        assertNotNull(find(policy.getView(), ProgressBar.class));
        String url = shadowOf(web).getLastLoadedUrl();
        // The page address is built from the server's base URL.
        assertEquals(SERVER.baseUrl() + "/musicfm/privacy_policy.html", url);
        // The page is fetched directly, so the server is shown to answer 200 with a body that
        // contains "Privacy Policy".
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            // With \A as the delimiter, Scanner returns the whole stream as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Privacy Policy"));
        }
        // Calls the fragment's WebViewClient as if the page had finished loading; that call swaps
        // the loading layout for the WebView.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertNotNull(web.getParent());
        assertNull(find(policy.getView(), ProgressBar.class));
    }

    @Test
    public void versionCheckShowsLatestOrOffersNewer() {
        MineFragment mine = host(new MineFragment());
        View check = mine.getView().findViewById(R.id.layout_check_version);
        check.performClick();
        idle();
        // With the stored version values as they start, the check reports the app as up to date.
        assertEquals(app.getString(R.string.latest_version), ShadowToast.getTextOfLatestToast());

        // Raising versionCode to 99 makes the stored version newer than the app's, so the next
        // check offers an update.
        FireBaseHelper.getReference().child("public").child("com-yaya-musicfm").child("checkVer").child("versionCode").setValue(99);
        FireBaseHelper.getReference().child("public").child("com-yaya-musicfm").child("checkVer").child("version").setValue("9.9");
        check.performClick();
        idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The dialog title is the found-new-version text followed by the stored version name in
        // brackets.
        assertEquals(app.getString(R.string.found_new_version) + "(9.9)", ((android.widget.TextView) offer.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button starts an ACTION_VIEW intent for the update page.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://updates.tunesapp.example/", browser.getDataString());
    }

    @Test
    public void importListsPlaylistsAndHandsOnCheckedOnes() {
        // The dialog only needs an activity, so a CommonActivity is built with no fragment added.
        host = org.robolectric.Robolectric.buildActivity(com.project.gugu.music.ui.activity.CommonActivity.class).setup().get();
        List<Playlist> playlists = new ArrayList<>();
        for (String title : Arrays.asList("Road songs", "Gym", "Sleep")) {
            // Ids come from title lengths: "Road songs" gives PL10, "Gym" PL3 and "Sleep" PL5.
            playlists.add(new Playlist().setId("PL" + title.length()).setSnippet(new PlaylistSnippet().setTitle(title)));
        }
        List<Playlist> confirmed = new ArrayList<>();
        ImprotPlaylistDialog dialog = new ImprotPlaylistDialog(host, playlists);
        // The listener appends the confirmed playlists, so both dialogs add to the same list.
        dialog.setOnImportListener(confirmed::addAll);
        dialog.show();
        // 100 ms let the dialog and its list lay out.
        run(100);
        assertEquals(app.getString(R.string.side_import), ((android.widget.TextView) dialog.findViewById(R.id.title)).getText().toString());
        ListView list = dialog.findViewById(R.id.list_view);
        assertEquals(3, list.getChildCount());
        assertNotNull(text(list.getChildAt(1), "Gym"));
        // Tapping rows 0 and 2 checks them and leaves row 1, Gym, unchecked.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        run(100);
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.check_box)).isChecked());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.check_box)).isChecked());
        dialog.findViewById(R.id.btn_set).performClick();
        // Only the checked playlists reach the listener, in list order, and the dialog closes.
        assertEquals(Arrays.asList(playlists.get(0), playlists.get(2)), confirmed);
        assertFalse(dialog.isShowing());

        ImprotPlaylistDialog cancelled = new ImprotPlaylistDialog(host, playlists);
        cancelled.setOnImportListener(confirmed::addAll);
        cancelled.show();
        idle();
        // Cancel closes the dialog without calling the listener, so the list keeps its two
        // entries.
        cancelled.findViewById(R.id.btn_cancel).performClick();
        assertFalse(cancelled.isShowing());
        assertEquals(2, confirmed.size());
    }

    /**
     * Searches depth first, root included, and returns the first view of the type, or null when
     * there is none.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
