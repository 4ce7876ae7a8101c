package com.project.gugu.music.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.ui.base.BaseActivity;
import com.project.gugu.music.ui.fragment.CategoryAlbumFragment;
import com.project.gugu.music.ui.fragment.CategoryFragment;
import com.project.gugu.music.ui.fragment.CheckMoreSingerFragment;
import com.project.gugu.music.ui.fragment.CheckSingerListFragment;
import com.project.gugu.music.ui.fragment.CollectItemListFragment;
import com.project.gugu.music.ui.fragment.FavoritePlaylistFragment;
import com.project.gugu.music.ui.fragment.HistoryPlaylistFragment;

import tubevideo.freemusic.player.R;

/**
 * Container activity that shows the one fragment named by the intent's "fragmentType": 3 the
 * artist list, 4 the video and playlist search for "singerName", 6 the collect list "collectId"
 * under its "title", 9 the favourites, 10 the history and 12 the genre list, whose genres then
 * open inside this activity.
 */
public class CommonActivity extends BaseActivity {

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tvTitle must be found before setTitleText runs here and again in subclasses.
        tvTitle = findViewById(R.id.tv_title);
        setTitleText(getIntent().getStringExtra("title"));
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = createFragment(getIntent());
            if (fragment != null) {
                // An unknown type leaves the container empty without an error.
                getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
            }
        }
    }

    protected Fragment createFragment(Intent intent) {
        // A missing extra gives -1, which falls to the default and yields no fragment.
        switch (intent.getIntExtra("fragmentType", -1)) {
            case 3:
                return new CheckMoreSingerFragment();
            case 4:
                // singerName is passed on as is, null if the extra is missing.
                return CheckSingerListFragment.getInstance(intent.getStringExtra("singerName"));
            case 6:
                // A missing collectId is passed on as -1.
                return CollectItemListFragment.getInstance(intent.getLongExtra("collectId", -1));
            case 9:
                return new FavoritePlaylistFragment();
            case 10:
                return new HistoryPlaylistFragment();
            case 12:
                return new CategoryFragment();
            default:
                return null;
        }
    }

    /**
     * Without a title the bar keeps the text the layout gives it.
     */
    protected void setTitleText(String title) {
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Shows the playlists of one genre in place of the genre list; back returns to the list.
     */
    public void showCategoryListFragment(String catId, String catName) {
        // replace removes the genre list from the container, and the back stack entry brings it
        // back on back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, CategoryAlbumFragment.newInstance(catId, catName))
                .addToBackStack(null)
                .commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This activity has no presenter or view of its own.
        return null;
    }

    @Override
    protected BaseView createView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void getData() {
    }
}
