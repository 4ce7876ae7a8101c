/*
 * Shows each hot search word as a plain text row, binding the string itself into text_hot_word.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;

import java.util.List;

import tubevideo.freemusic.player.R;

public class HotWordAdapter extends BaseAdapter<String> {

    public HotWordAdapter(Context context, List<String> list, RecyclerView recyclerView) {
        super(context, R.layout.item_hot_word_layout, list, recyclerView);

    }

    /**
     * The list items are the words themselves, so no model conversion is needed.
     */
    @Override
    public void convert(ViewHolder holder, String hotSearch) {

        holder.setText(R.id.text_hot_word, hotSearch);

    }
}
