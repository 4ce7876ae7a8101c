/*
 * Collects a suggestion and an optional contact from two text fields, then sends them with the
 * device manufacturer and model through FeedbackPresenter. On success it shows a toast and closes
 * the hosting activity. A single FeedbackModel is created in init and reused for every send.
 */
package com.project.gugu.music.ui.fragment;

import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.gugu.music.service.entity.FeedbackModel;
import com.project.gugu.music.service.presenter.FeedbackPresenter;
import com.project.gugu.music.service.view.FeedbackView;
import com.project.gugu.music.ui.base.BaseFragment;

import tubevideo.freemusic.player.R;

public class FeedbackFragment extends BaseFragment<FeedbackView, FeedbackPresenter> {
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.et_suggestion)
    EditText etSuggestion;

    private FeedbackModel feedbackModel;

    @OnClick(R.id.btn_send)
    public void onClick(View v) {
        // Only the send button's id triggers a send, even though onClick receives any view.
        if (v.getId() == R.id.btn_send) sendSuggestion();
    }

    @Override
    public void init() {
        showSuccessLayout();
        feedbackModel = new FeedbackModel();
    }

    private void sendSuggestion() {
        // Blank or whitespace-only input is rejected with a toast, but the untrimmed text is what
        // gets stored.
        if (etSuggestion.getText().toString().trim().length() == 0) {
            Toast.makeText(getContext(), getString(R.string.type_feedback), Toast.LENGTH_SHORT).show();
            return;
        } else feedbackModel.setSuggestion(etSuggestion.getText().toString());
        // A contact is set only when the field is non-blank. Because the model is reused, a
        // contact set by an earlier send remains if the field is later emptied.
        if (etContact.getText().toString().trim().length() != 0)
            feedbackModel.setContact(etContact.getText().toString());
        feedbackModel.setManufacturer(android.os.Build.MANUFACTURER);
        feedbackModel.setModel(android.os.Build.MODEL);
        getPresenter().sendFeedback(feedbackModel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public FeedbackView createView() {
        return new FeedbackView() {
            @Override
            public void onSuccess() {
                Toast.makeText(getContext(), getString(R.string.success_suggest), Toast.LENGTH_SHORT).show();
                // finish closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        };
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(getContext());
    }

    @Override
    public void getData() {

    }
}
