/*
 * Shows artists in circular-image rows ordered for a fast-scroll index. The constructor and
 * setData sort the list in place, and getSections walks that order to build the section labels
 * together with mSectionPositions, the index of each section's first row, which
 * getPositionForSection then reads. So getSections must run before getPositionForSection, and
 * every name must be non-empty for both the sort and the section scan.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.project.gugu.music.service.entity.SingerModelNew;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.utils.GlideCircleTransform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import tubevideo.freemusic.player.R;

public class SingerMoreAdapter extends BaseAdapter<SingerModelNew.DataBean.ArtistsBean> implements SectionIndexer {

    /**
     * Filled only by getSections; null until it runs, and rebuilt on each call to match the list
     * at that moment.
     */
    private ArrayList<Integer> mSectionPositions;

    /**
     * The list that sorting and sections work on; in the constructor it is the same list object
     * passed to super.
     */
    List<SingerModelNew.DataBean.ArtistsBean> mDataArray;

    public SingerMoreAdapter(Context mContext, List<SingerModelNew.DataBean.ArtistsBean> mDatas, RecyclerView mRecyclerView) {
        super(mContext, R.layout.item_singer_more_layout, mDatas, mRecyclerView);
        mDataArray = mDatas;
        sortList();
    }

    /**
     * Only mDataArray is re-pointed and sorted; the list is not handed to the base adapter here.
     */
    public void setData(List<SingerModelNew.DataBean.ArtistsBean> mData) {
        this.mDataArray = mData;
        sortList();
    }

    /**
     * Skips sorting, so sections follow the list as given: an initial that appears again later
     * adds no new section, and only its first row's index is recorded.
     */
    public void setDataWithoutSort(List<SingerModelNew.DataBean.ArtistsBean> mDatas){
        mDataArray = mDatas;
    }

    /**
     * Names starting with a letter come first, then the rest; within each group names are compared
     * by String order, ignoring case. An empty or null name throws.
     */
    private void sortList() {
        Collections.sort(mDataArray, new Comparator<SingerModelNew.DataBean.ArtistsBean>() {
            @Override
            public int compare(SingerModelNew.DataBean.ArtistsBean left, SingerModelNew.DataBean.ArtistsBean right) {
                char lhsFirstLetter = left.getName().charAt(0);
                char rhsFirstLetter = right.getName().charAt(0);

                boolean lhsIsLetter = Character.isLetter(lhsFirstLetter);
                boolean rhsIsLetter = Character.isLetter(rhsFirstLetter);

                // 首字母为字母的在前面
                if (lhsIsLetter && !rhsIsLetter) {
                    return -1;
                } else if (!lhsIsLetter && rhsIsLetter) {
                    return 1;
                } else {
                    return left.getName().compareToIgnoreCase(right.getName());
                }
            }
        });
    }

    @Override
    public void convert(ViewHolder viewHolder, SingerModelNew.DataBean.ArtistsBean dataBean) {

        // The cover is cropped to a circle by GlideCircleTransform, and the view's shadow radius
        // is then set to 0, so img_cover must be a CircularImageView for that cast.
        Glide.with(mContext).load(dataBean.getCoverUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new GlideCircleTransform(mContext))
                .dontAnimate()
                .into((ImageView) viewHolder.getView(R.id.img_cover));

        ((CircularImageView) viewHolder.getView(R.id.img_cover)).setShadowRadius(0f);
        viewHolder.setText(R.id.text_playlist_name, dataBean.getName());
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(26);
        mSectionPositions = new ArrayList<>(26);
        // Example: sorted names abba, Adele, Beck, 2Pac give sections A, B, 2 with positions 0, 2,
        // 3.
        for (int i = 0, size = mDataArray.size(); i < size; i++) {
            // The initial is upper-cased, as the sort ignores case: "abba" and "Adele" share
            // one run and one section.
            String section = String.valueOf(mDataArray.get(i).getName().charAt(0)).toUpperCase();
            // contains scans the sections found so far, so each name costs one pass over that
            // list.
            if (!sections.contains(section)) {
                sections.add(section);
                mSectionPositions.add(i);
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int i) {
        // i indexes the array from the last getSections call; an i outside it throws
        // IndexOutOfBoundsException.
        return mSectionPositions.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }
}
