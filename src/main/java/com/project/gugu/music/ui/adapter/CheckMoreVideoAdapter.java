/*
 * Shows video search results with optional ad slots and lets each video be saved to a collection
 * through a popup menu. Items flagged isShowBanner get a holder holding the adapter's one
 * FluctAdBanner; other rows get a rounded thumbnail, title, channel and a more button. Tapping
 * more builds a CommonPopupWindow from layout_collect_window, whose two entries getChildView wires
 * to forwarders that call the mListener stored for the tapped item. The first entry saves straight
 * to a favorites collection, the second opens the CollectDialog and saves to the collection picked
 * there, both through the one CollectPresenter.
 */
package com.project.gugu.music.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.project.gugu.music.service.entity.SearchVideoResultModel;
import com.project.gugu.music.service.presenter.CollectPresenter;
import com.project.gugu.music.ui.base.BaseAdapter;
import com.project.gugu.music.ui.base.ViewHolder;
import com.project.gugu.music.ui.customview.popupwindow.CommonPopupWindow;
import com.project.gugu.music.ui.dialog.CollectDialog;
import com.project.gugu.music.ui.interfaces.OnDialogItemClickListener;
import com.project.gugu.music.ui.interfaces.OnPopupItemClickListener;
import com.project.gugu.music.utils.GlideRoundTransform;
import com.project.gugu.music.utils.PermissionsCheckerUtil;

import java.util.List;

import jp.fluct.fluctsdk.FluctAdBanner;

import tubevideo.freemusic.player.R;

public class CheckMoreVideoAdapter extends BaseAdapter<SearchVideoResultModel.ItemsBean> implements CommonPopupWindow.ViewInterface {
    /**
     * Latest popup built; showPopupWindow builds a new one only when this is null or not showing.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Set for the item whose more button opened the current popup; the popup's entries reach it
     * only at click time.
     */
    private OnPopupItemClickListener mListener;
    /**
     * Created once and shared by every row; its listener is replaced each time the second entry
     * opens it.
     */
    private CollectDialog dialog;
    private CollectPresenter presenter;
    /**
     * Built in a field initializer, which runs after the BaseAdapter constructor, from whatever
     * mContext that constructor set; one banner serves all ad rows.
     */
    private FluctAdBanner banner = new FluctAdBanner(mContext);
    public CheckMoreVideoAdapter(Context context, List<SearchVideoResultModel.ItemsBean> videos, RecyclerView recyclerView) {
        super(context, R.layout.item_normal_list_layout, videos, recyclerView);
        this.dialog = new CollectDialog(mContext);
        this.presenter = new CollectPresenter(mContext);
        banner.getViewSettings().setSizeType(FluctAdBanner.SizeType.RECTANGLE);
        banner.getViewSettings().setMediaId("YOUR_FLUCT_MEDIA_ID");
        banner.setCallbacks(new BannerCallbacks());

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        if (viewType == 0) {
            holder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
            setListener(parent, holder, viewType);
            return holder;
        }else{
            // Ad holders wrap fluct_layout, whose root_view receives the shared banner.
            holder = new ViewHolder(mContext,LayoutInflater.from(mContext).inflate(R.layout.fluct_layout, parent, false), parent, -1);
            LinearLayout rootLayout = holder.getView(R.id.root_view);

            // The one banner can have only one parent, so it leaves the ad holder that had it
            // before it is added to this one.
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            rootLayout.addView(banner);
            holder.mLayoutId = R.layout.fluct_layout;
            setListener(parent, holder, viewType);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mRecyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The cast of a value in [0, 3) picks heights index 0, 1 or 2; a random 0.4 gives 1.2
            // and index 1.
            layoutParams.height = heights.get((int) (Math.random() * 3.0));
            holder.itemView.setLayoutParams(layoutParams);
            holder.updatePosition(position);
        }

        SearchVideoResultModel.ItemsBean model = mDatas.get(position);
        // Same flag as getItemViewType, so a bound holder matches its item's kind.
        if(model.isShowBanner()){
            banner(holder);
        }else{
            convert(holder,model);
        }
    }

    private void banner(ViewHolder holder) {
        // 广告
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(mDatas.get(position).isShowBanner()){
            return 1;
        }else{
            return 0;
        }

    }


    @Override
    public void convert(final ViewHolder viewHolder, final SearchVideoResultModel.ItemsBean itemsBean) {
        // Any null in the thumbnail or snippet chain is caught and logged, and the row is cleared
        // rather than left with the previous item's cover, texts and menu.
        try {
            Glide.with(mContext).load(itemsBean.getSnippet().getThumbnails().getMedium().getUrl())
                    .error(R.mipmap.icon_bitmap_rectangle)
                    .centerCrop()
                    .dontAnimate()
            .placeholder(R.mipmap.icon_bitmap_rectangle)
            .bitmapTransform(new GlideRoundTransform(mContext, 5))
                    .skipMemoryCache(true)
            .into((ImageView) viewHolder.getView(R.id.img_cover));
            viewHolder.setText(R.id.text_title, itemsBean.getSnippet().getTitle())
                    .setText(R.id.text_channel_title, itemsBean.getSnippet().getChannelTitle());
            // The whole more area takes the tap, while the popup is anchored to the img_more icon
            // inside it.
            viewHolder.getView(R.id.ll_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PermissionsCheckerUtil(mContext);
                    showPopupWindow(viewHolder.getView(R.id.img_more), itemsBean);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Clearing cancels any pending load into the recycled cover view and empties it.
            Glide.clear((ImageView) viewHolder.getView(R.id.img_cover));
            viewHolder.setText(R.id.text_title, "").setText(R.id.text_channel_title, "");
            viewHolder.getView(R.id.ll_more).setOnClickListener(null);
        }
    }

    /**
     * The popup hands its inflated content here because the builder received this adapter as its
     * view listener; only layout_collect_window is handled, getting both labels and its two click
     * forwarders.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.layout_collect_window:
                TextView textFirst = view.findViewById(R.id.text_first);
                TextView textSecond = view.findViewById(R.id.text_second);
                textFirst.setText(mContext.getResources().getText(R.string.add_to_favorite).toString());
                textSecond.setText(mContext.getResources().getText(R.string.add_to_collect).toString());
                textFirst.setOnClickListener(new FirstItemClickListener());
                textSecond.setOnClickListener(new SecondItemClickListener());
                break;
        }
    }

    private void showPopupWindow(View view, final SearchVideoResultModel.ItemsBean itemsBean) {
        // create CommonPopupWindow
        if (popupWindow == null || !popupWindow.isShowing()) {
            popupWindow = new CommonPopupWindow.Builder(mContext)
                    .setView(R.layout.layout_collect_window)
                    .setWidthAndHeight(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
                    //设置动画
                    .setAnimationStyle(R.style.AnimRight)
                    .setViewOnclickListener(this)
                    .create();
            // show popupwindow
            popupWindow.showAsDropDown(popupWindow, view, R.layout.layout_collect_window);

            // Assigned after the popup is created; the entry forwarders read mListener only when
            // tapped, by which time it holds this item's listener.
            mListener = new OnPopupItemClickListener() {
                @Override
                public void onFirstItemClick() {
                    // Signed-in users save to the collection found by "my_favorite_playlist" and
                    // their uid; anyone else to the one found by the localized collect_favorite
                    // name and "tryout".
                    long collectId = 0L;
                    // check login
                    FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
                    if (currentUser != null) {
                        // default store to favorite
                        collectId = presenter.getCollectId("my_favorite_playlist", currentUser.getUid());
                    } else {
                        // anonymous user
                        collectId = presenter.getCollectId(mContext.getString(R.string.collect_favorite), "tryout");
                    }
                    // Stores title, channel, video id and medium thumbnail URL, with two empty
                    // strings and 0L, under collectId.
                    presenter.saveItemList(
                            itemsBean.getSnippet().getTitle(),
                            itemsBean.getSnippet().getChannelTitle(),
                            itemsBean.getId().getVideoId(),
                        itemsBean.getSnippet().getThumbnails().getMedium().getUrl(),
                            "",
                            "",
                            0L,
                            collectId);
                    // Dismissed only after the save call returns.
                    popupWindow.dismiss();
                }

                @Override
                public void onSecondItemClick() {
                    // The dialog is shown before its listener is set; the listener is a new
                    // DialogItemClickListener for this item, replacing one left by an earlier
                    // item.
                    dialog.show();
                    dialog.setOnDialogClickListener(new DialogItemClickListener());
                    popupWindow.dismiss();
                }

                class DialogItemClickListener implements OnDialogItemClickListener {

                    @Override
                    public void onItemClick(long collectId) {
                        presenter.saveItemList(
                                itemsBean.getSnippet().getTitle(),
                                itemsBean.getSnippet().getChannelTitle(),
                                itemsBean.getId().getVideoId(),
                                itemsBean.getSnippet().getThumbnails().getMedium().getUrl(),
                                "",
                                "",
                                0L,
                                collectId);
                    }
                }
            };
        }
    }

    /**
     * Forwards to mListener at tap time, so the entry acts for whichever item last opened a popup.
     */
    class FirstItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mListener.onFirstItemClick();
        }
    }

    class SecondItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            mListener.onSecondItemClick();
        }
    }
    /**
     * Receives display, error and tap events from the banner; none of them act.
     */
    class BannerCallbacks implements FluctAdBanner.Callbacks {

        BannerCallbacks() {
        }

        public void onDisplayDone() {
        }

        public void onError(FluctAdBanner.Error error) {
        }

        public void onTapped() {
        }
    }
}
