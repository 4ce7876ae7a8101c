/*
 * Starts MainActivity and, once the home list has items, checks the tab count, the texts under the
 * app bar, the banner's page count and that the list holds at least six entries.
 */
package com.project.gugu.music.ui;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.gugu.music.AppTest;
import com.project.gugu.music.ui.activity.MainActivity;
import com.zhouwei.mzbanner.MZBannerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityStartTest extends AppTest {

    @Test
    public void homeShowsTheServersBannersButtonsArtistsAndHotSongs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = activity.findViewById(R.id.appbar);
        // The list is searched for from the app bar's parent, so it can be a sibling of the app
        // bar rather than inside it.
        RecyclerView hotSongs = (RecyclerView) ((View) home.getParent()).findViewById(R.id.recycler_view);
        waitFor(() -> hotSongs.getAdapter() != null && hotSongs.getAdapter().getItemCount() > 0);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        List<String> texts = texts(home);
        // the home buttons and the artists of the catalog, in its order
        assertTrue(texts.toString(), texts.contains("Stand-in Top 40"));
        // Compares positions in the depth-first order that texts() builds; indexOf gives -1 for a
        // text that is absent.
        assertTrue(texts.toString(), texts.indexOf("Aurora Lane") < texts.indexOf("Basalt Kings"));
        MZBannerView banner = home.findViewById(R.id.banner);
        assertEquals(4, ((android.support.v4.view.ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertTrue(hotSongs.getAdapter().getItemCount() >= 6);
    }

    /**
     * Collects the text of every TextView, buttons included, depth first in child order; a view
     * that is neither a TextView nor a ViewGroup adds nothing.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
