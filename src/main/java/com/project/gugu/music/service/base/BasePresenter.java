package com.project.gugu.music.service.base;

import android.content.Context;
import android.content.Intent;

import com.project.gugu.music.service.manager.DataManager;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters: holds the context, the attached view, the DataManager for network
 * calls and the subscriptions those calls make.
 */
public class BasePresenter<V> {

    protected final String TAG = getClass().getSimpleName();
    /**
     * Held for the presenter's whole life; DataManager is built from it.
     */
    private Context mContext;
    private V mView;
    /**
     * Created on the first getManager call and reused after that.
     */
    private DataManager mManager;
    /**
     * The presenter's calls are collected here so they can all be unsubscribed together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public BasePresenter(Context context) {
        mContext = context;
    }

    public void attachView(V view) {
        // getView returns null until this is called.
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public Context getContext() {
        return mContext;
    }

    public DataManager getManager() {
        if (mManager == null) {
            mManager = new DataManager(mContext);
        }
        return mManager;
    }

    public CompositeSubscription getmCompositeSubscription() {
        return mCompositeSubscription;
    }

    /**
     * Called after a collect list or item was added or removed; the collect screens reload on
     * this broadcast.
     */
    protected void onCollectDataChange() {
        mContext.sendBroadcast(new Intent("action.update_collect"));
    }
}
