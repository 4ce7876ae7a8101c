/*
 * Walks MainActivity's four tabs from the last to the first, then checks how back is handled. Back
 * from another tab returns to the first one. Back on the first tab asks in a dialog whether to
 * leave: the negative button keeps the activity running and the positive button finishes it. The
 * search icon is checked in between to start the artist list.
 */
package com.project.gugu.music.screens;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the main tabs, back, and the search icon. */
public class MainTabsTest extends ScreenTest {

    @Test
    public void tabsSwitchBackGoesHomeThenAsksToLeaveAndSearchOpensArtists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.view_pager);
        ViewGroup tabStrip = (ViewGroup) ((TabLayout) main.findViewById(R.id.tab_layout)).getChildAt(0);
        assertEquals(4, tabStrip.getChildCount());
        // Starting from the last tab makes every tap a real page change, since the pager opens on
        // tab 0.
        for (int i = 3; i >= 0; i--) {
            tap(tabStrip.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
        }
        tap(tabStrip.getChildAt(3));
        // Back from tab 3 selects tab 0 and shows no dialog.
        main.onBackPressed();
        idle();
        assertEquals(0, pager.getCurrentItem());

        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // BUTTON_NEGATIVE dismisses the dialog and leaves the activity open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());
        tap(main.findViewById(R.id.imageViewSearch));
        assertEquals(3, started(CommonActivity.class).getIntExtra("fragmentType", -1));
        main.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
