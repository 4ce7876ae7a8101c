/*
 * Shows the music categories in a two-column grid, filling it first from a cached copy and then
 * from the network. init creates the cache, the data manager and the subscription holder, shows
 * the loading layout, calls getData and paints the status bar. getData shows any cached
 * CategoryModel at once and then requests fresh data on an IO thread. The reply always overwrites
 * the cache, but it is drawn only when no cached copy existed. Tapping a category either asks a
 * hosting CommonActivity to show that category's list, or launches CommonActivity1 with a fragment
 * type and the category's id and name.
 */
package com.project.gugu.music.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.flexbox.FlexboxLayout;
import com.pierfrancescosoffritti.youtubeplayer.utils.Utils;
import com.project.gugu.music.app.MyApplication;
import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.base.BaseView;
import com.project.gugu.music.service.entity.CategoryModel;
import com.project.gugu.music.service.manager.DataManager;
import com.project.gugu.music.service.presenter.CacheManager;
import com.project.gugu.music.ui.activity.CommonActivity;
import com.project.gugu.music.ui.activity.CommonActivity1;
import com.project.gugu.music.ui.adapter.CategoryAdapter;
import com.project.gugu.music.ui.base.BaseFragment;
import com.project.gugu.music.utils.TagGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import tubevideo.freemusic.player.R;

public class CategoryFragment extends BaseFragment {
    /**
     * Set by CategoryFragment_ViewBinding; each of these view fields is null until binding runs.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(jp.fluct.fluctsdk.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tag_group)
    TagGroup tagGroup;
    @BindView(R.id.flex_box)
    FlexboxLayout flexboxLayout;
    @BindView(R.id.textViewHeader)
    TextView textViewHeader;
    /**
     * Created in init; getData uses the manager for the network request and cacheManager for the
     * stored copy.
     */
    private DataManager manager;
    private CompositeSubscription mCompositeSubscription;
    private CategoryAdapter categoryAdapter;
    private CacheManager cacheManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter or view; this fragment loads through DataManager directly.
        return null;
    }

    @Override
    public BaseView createView() {
        return null;
    }

    /**
     * Order matters: cacheManager, manager and mCompositeSubscription must exist before getData
     * runs, because it reads all three.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void init() {
        cacheManager = new CacheManager(getActivity());
        // On API 21 and up, the status bar color set here is overridden with black a few lines
        // below.
        Utils.setSystemBarColor(getActivity(), R.color.status_bar);
        manager = new DataManager(getActivity());
        mCompositeSubscription = new CompositeSubscription();
        showLoadingLayout();
        getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // let the window draw the system bar background:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.BLACK);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a pending category request, so its callbacks do not touch the views after the
        // fragment stops.
        if (mCompositeSubscription.hasSubscriptions())
            mCompositeSubscription.unsubscribe();
    }

    @Override
    public void getData() {
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> stringObjectMap = new HashMap<>();
        stringObjectMap.put("channel_lang", MyApplication.getInstance().currentLanguage);
        stringObjectMap.put("country_code", MyApplication.getInstance().getCountryCode());
        // A cached copy, if present, is drawn immediately, so the grid appears before the network
        // answers.
        CategoryModel categoryModelCache = cacheManager.getCategoryModel();
        if (categoryModelCache != null)
            populateData(categoryModelCache.getData().getCategories());
        Subscription categorySubscription = manager.
                getCategory(stringObjectMap, MyApplication.getInstance().getCountryCode()).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        Log.d("appdebug", "CategoryFragment onCompleted() ");
                    }

                    @Override
                    public void onError(Throwable ex) {
                        progressBar.setVisibility(View.GONE);
                        // The error layout is shown even when cached categories are already on
                        // screen.
                        showErrorLayout();
                        Log.e("appdebug", "CategoryFragment Throwable ex " + ex.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        progressBar.setVisibility(View.GONE);
                        // The success layout and spinner change for any emitted value, while only
                        // a CategoryModel is drawn or cached.
                        showSuccessLayout();
                        if (o instanceof CategoryModel) {
                            // categoryModelCache is captured when getData ran. With no cache, the
                            // reply is drawn now. With a cache, the reply only replaces the stored
                            // copy, so it appears on the next getData call.
                            if (categoryModelCache == null) {
                                populateData(((CategoryModel) o).getData().getCategories());
                            }
                            cacheManager.storeCategoryModel((CategoryModel) o);
                        }
                    }
                });
        mCompositeSubscription.add(categorySubscription);
    }

    /**
     * Builds a new adapter each time, so a second call (cache first, then network) fully replaces
     * the grid.
     */
    private void populateData(List<CategoryModel.DataBean.Category> categoryList) {
        categoryAdapter = new CategoryAdapter(categoryList, new CategoryListener() {
            @Override
            public void onCategoryClicked(CategoryModel.DataBean.Category category) {
                // If the host is a CommonActivity, the list is swapped in place; any other host
                // gets a new CommonActivity1 carrying the category in its extras.
                if (getActivity() instanceof CommonActivity) {
                    Log.d("appdebug", "CategoryFragment on Clicked  : " + category.getCatName());
                    ((CommonActivity) getActivity()).showCategoryListFragment(category.getCatId(), category.getCatName());
                } else {
                    Intent intent = new Intent(getActivity(), CommonActivity1.class);
                    intent.putExtra("fragmentType", 12);
                    intent.putExtra("catId", category.getCatId());
                    intent.putExtra("catName", category.getCatName());
                    startActivity(intent);
                }
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);
        // The list is made visible here, once it has data.
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the tag group with category names in list order; an empty list leaves the group
     * untouched. A tag click finds the category again by name and casts the host to
     * CommonActivity. getCategory returns null when no name matches the tag.
     */
    private void showTagLayout(final List<CategoryModel.DataBean.Category> categoryList) {
        List<String> categoryNames = new ArrayList<>();
        for (CategoryModel.DataBean.Category category : categoryList) {
            categoryNames.add(category.getCatName());
        }
        if (categoryNames != null && categoryNames.size() > 0) {
            tagGroup.setTags(categoryNames);
            tagGroup.setOnTagClickListener(new TagGroup.OnTagClickListener() {
                @Override
                public void onTagClick(String tag) {
                    Log.d("appdebug", "CategoryFragment on tag  : " + tag);
                    CategoryModel.DataBean.Category category = getCategory(categoryList, tag);
                    ((CommonActivity) getActivity()).showCategoryListFragment(category.getCatId(), category.getCatName());
                }
            });
        }
    }

    private void showFlexLayout(final List<CategoryModel.DataBean.Category> categoryList) {
        // Cleared first, so repeated calls rebuild the buttons instead of stacking them.
        flexboxLayout.removeAllViews();
        for (CategoryModel.DataBean.Category category : categoryList) {
            Button btnTag = new Button(getActivity());
            btnTag.setText(category.getCatName());
            // The button's tag holds the category name, which the click handler uses to look the
            // category up again.
            btnTag.setTag(category.getCatName());
            btnTag.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_20));
            btnTag.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.btn_rounded_deep_orange));
            btnTag.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Lookup is by name, so when two categories differ only in letter
                            // case, the first one in the list is used.
                            CategoryModel.DataBean.Category cat = getCategory(categoryList, v.getTag().toString());
                            if (getActivity() instanceof CommonActivity) {
                                ((CommonActivity) getActivity()).showCategoryListFragment(cat.getCatId(), cat.getCatName());
                            } else {
                                Intent intent = new Intent(getActivity(), CommonActivity1.class);
                                intent.putExtra("fragmentType", 12);
                                intent.putExtra("catId", cat.getCatId());
                                intent.putExtra("catName", cat.getCatName());
                                startActivity(intent);
                            }
                        }
                    }
            );
            flexboxLayout.addView(btnTag);
        }
    }

    /**
     * Linear, case-insensitive search by name that returns the first hit, or null when nothing
     * matches. For example, "pop" matches a category named "Pop". The category argument must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    private CategoryModel.DataBean.Category getCategory(List<CategoryModel.DataBean.Category> categoryList, String category) {
        for (CategoryModel.DataBean.Category categoryBean : categoryList) {
            if (category.equalsIgnoreCase(categoryBean.getCatName())) {
                return categoryBean;
            }
        }
        return null;
    }

    /**
     * Callback the adapter calls with the tapped category; populateData answers it by navigating.
     */
    public interface CategoryListener {
        void onCategoryClicked(CategoryModel.DataBean.Category category);
    }

}
