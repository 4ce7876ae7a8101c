package com.project.gugu.music.service.presenter;

import android.content.Context;

import com.project.gugu.music.service.base.BasePresenter;
import com.project.gugu.music.service.entity.FeedbackModel;
import com.project.gugu.music.service.firebase.FireBaseHelper;
import com.project.gugu.music.service.view.FeedbackView;

/**
 * Sends the user's feedback to Firebase and tells the view it was sent.
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    public FeedbackPresenter(Context context) {
        super(context);
    }

    public void sendFeedback(FeedbackModel feedbackModel) {
        // Nothing waits for a result of the send. onSuccess follows the call directly.
        FireBaseHelper.sendFeedback(feedbackModel);
        // A view must be attached, because getView() is used without a null check.
        getView().onSuccess();
    }
}
