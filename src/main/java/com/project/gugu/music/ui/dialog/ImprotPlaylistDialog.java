/*
 * Multiple-choice dialog for picking which of a given set of playlists to import. The constructor
 * takes the Playlist objects and collects their titles into a parallel list. init shows those
 * titles in a ListView in multiple-choice mode. On confirm, every checked row is mapped back by
 * index to its Playlist, and the result goes to the OnImportDialogeListener before the dialog
 * closes.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.api.services.youtube.model.Playlist;
import com.project.gugu.music.ui.customview.CheckableRelaytiveView;

import java.util.ArrayList;
import java.util.List;

import tubevideo.freemusic.player.R;

public class ImprotPlaylistDialog extends Dialog {

    private  OnImportDialogeListener mListener;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.title)
    TextView tvTitle;
    private String languageKey;
    private String languageValue;
    /**
     * Titles in the same order as playlists, so row i stands for playlists.get(i); confirm relies
     * on this order.
     */
    private List<String> list = new ArrayList<>();
    private List<Playlist> mPlaylists=new ArrayList<>();
    private List<Playlist> playlists;

    public ImprotPlaylistDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public ImprotPlaylistDialog(@NonNull Context context,List<Playlist> playlists) {
        super(context);
        // Titles are collected here, before onCreate, so init finds the list already filled when
        // it builds the adapter.
        this.playlists=playlists;
        getPlaylistTitle(playlists);
    }

    protected ImprotPlaylistDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setOnImportListener(OnImportDialogeListener listener) {
        this.mListener=listener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_set})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_set:
                // Each confirm rebuilds mPlaylists from the checked rows: with titles [A, B, C]
                // and rows 1 and 2 checked, the listener receives the playlists for B and C in
                // that order.
                mPlaylists.clear();
                for (int i = 0; i < list.size(); i++) {
                    if (listView.isItemChecked(i)) {
                        mPlaylists.add(playlists.get(i));
                    }
                }
                // The listener receives this dialog's own list instance, and it must have been set
                // through setOnImportListener before confirm.
                mListener.onConfirm(mPlaylists);
                dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_choose);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        tvTitle.setText(getContext().getText(R.string.side_import));
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // 获取屏幕宽、高用
        Point size = new Point();
        d.getSize(size);
        int width = size.x;
        int height = size.y;
        WindowManager.LayoutParams p = this.getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        // The window is 90% of the screen wide and 60% high, so a 1080x1920 screen gives 972 by
        // 1152.
        p.width = (int) (width * 0.9F);
        p.height = (int) (height * 0.6F);
        listView.setAdapter(new MyAdapter(list,getContext()));
        listView.setItemsCanFocus(false);
        // CHOICE_MODE_MULTIPLE makes the ListView track a checked state for each row, which
        // isItemChecked reads on confirm.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(languageKey)) {
                listView.setItemChecked(i,true);
                break;
            }
        }
    }


    /**
     * Supplies one row for each title and reuses inflated rows through a ViewHolder stored in the
     * view's tag.
     */
    public class MyAdapter extends BaseAdapter {
        private Context context = null;
        private LayoutInflater inflater = null;
        private List<String> list = null;

        public MyAdapter(List<String> list, Context context) {
            this.list = list;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, matching the index mapping used on confirm.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                View v = inflater.inflate(R.layout.item_improt_playlist_layout, null);
                holder = new ViewHolder();
                holder.checkableRelaytiveView = v.findViewById(R.id.check_view);
                v.setTag(holder);
                convertView = v;
            } else {
                // A recycled row already carries its holder, so only the title is reset below.
                holder = (ViewHolder) convertView.getTag();
            }

            holder.checkableRelaytiveView.setTitle(this.list.get(position));
            return convertView;
        }

        class ViewHolder {
            CheckableRelaytiveView checkableRelaytiveView;

        }

    }

    /**
     * Appends one title for each playlist without clearing the list first, and calls getSnippet on
     * every entry.
     */
    public void getPlaylistTitle(List<Playlist>playlists){
        for (int i = 0; i < playlists.size(); i++) {
            list.add(playlists.get(i).getSnippet().getTitle());
        }
    }

    /**
     * Receives the checked Playlist objects when the user confirms.
     */
    public interface OnImportDialogeListener{
        void onConfirm(List<Playlist>playlists);
    }
}
