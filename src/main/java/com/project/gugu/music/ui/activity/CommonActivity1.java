package com.project.gugu.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.project.gugu.music.ui.fragment.CategoryAlbumFragment;

/**
 * Shows the playlists of one genre (fragmentType 12 with "catId" and "catName") under the genre's
 * name, for a genre list that is not hosted by CommonActivity.
 */
public class CommonActivity1 extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so catName replaces any text "title" set.
        setTitleText(getIntent().getStringExtra("catName"));
    }

    @Override
    protected Fragment createFragment(Intent intent) {
        // Any other type leaves the screen empty.
        if (intent.getIntExtra("fragmentType", -1) == 12) {
            return CategoryAlbumFragment.newInstance(intent.getStringExtra("catId"), intent.getStringExtra("catName"));
        }
        return null;
    }
}
