/*
 * Name-entry dialog for a new collection: confirm trims the text, requires 1 to 30 characters, and
 * passes the name to the OnDialogClickListener. The dialog does not close itself on a valid
 * confirm; its owner closes it, or shows a message through setError. The home key hides it, cancel
 * dismisses it, and dismiss also clears the typed name.
 */
package com.project.gugu.music.ui.dialog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.project.gugu.music.service.entity.NormalPlaylistModel;
import com.project.gugu.music.ui.interfaces.OnDialogClickListener;
import com.rengwuxian.materialedittext.MaterialEditText;

import tubevideo.freemusic.player.R;

public class CreateCollectDialog extends Dialog {

    @BindView(R.id.edit_collect_name)
    MaterialEditText editCollectName;

    private Context mContext;
    /**
     * Only the three-argument listener constructor can set this; when true, init gives the window
     * an overlay type.
     */
    private boolean isFromWindow = false;
    private  OnDialogClickListener mListener;
    private IntentFilter mHomeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    // Hides the dialog when the home key is pressed
    private BroadcastReceiver mHomeListenerReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                        CreateCollectDialog.this.hide();
                    }
                }
            }
        }
    };
    /**
     * Stored by the owner before show; in this class it is only handed back by
     * getCurrentSongsBean.
     */
    private NormalPlaylistModel.ItemsBean currentSongsBean;

    public CreateCollectDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        isFromWindow = false;
    }

    public CreateCollectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected CreateCollectDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CreateCollectDialog(@NonNull Context context,boolean isFromWindow, OnDialogClickListener listener) {
        super(context, R.style.CustomDialog);
        this.mContext = context;
        this.isFromWindow = isFromWindow;
        mListener = listener;
    }

    public NormalPlaylistModel.ItemsBean getCurrentSongsBean() {
        return currentSongsBean;
    }

    public void setCurrentSongsBean(NormalPlaylistModel.ItemsBean currentSongsBean) {
        this.currentSongsBean = currentSongsBean;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener){
        this.mListener=listener;
    }

    /**
     * editCollectName is bound in onCreate, so this may only be called after the dialog has been
     * created.
     */
    public void setEditCollectName(String content){
        editCollectName.setText(content);
    }

    @OnClick({R.id.text_confirm, R.id.text_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_cancel:
                this.dismiss();
                break;
            case R.id.text_confirm:
                // The trimmed length is checked: "  Rock  " gives 4 and is accepted as "Rock", 31
                // characters shows the excess_length error, and whitespace alone gives 0 and shows
                // not_empty.
                int length = editCollectName.getText().toString().trim().length();
                if (length > 30) {
                    editCollectName.setError(mContext.getResources().getText(R.string.excess_length));
                } else if (length == 0) {
                    editCollectName.setError(mContext.getResources().getText(R.string.not_empty));
                } else {
                    // mListener must be non-null here, which only the listener constructor or
                    // setOnDialogClickListener ensures.
                    mListener.onConfirm(editCollectName.getText().toString().trim());
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_collect_layout);
        ButterKnife.bind(this);
        init();
    }

    public void init() {


        Window window = this.getWindow();
        if (isFromWindow) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // Clearing these flags lets the edit field take focus and the input method attach, and
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog opens.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Display d = window.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        int width = size.x;
        int height = size.y;
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.CENTER;
        p.width = (int) (width * 0.8F);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // A negative vertical margin moves the centred window up by a tenth of the screen height.
        p.verticalMargin = -0.1f;
        this.setCanceledOnTouchOutside(true);
    }

    public void setError(String error){
        // The guard makes a call that arrives before onCreate has bound the field do nothing
        // instead of throwing.
        if (editCollectName != null){
            editCollectName.setError(error);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mHomeListenerReceiver != null)
            try {
                getContext().registerReceiver(mHomeListenerReceiver, mHomeFilter);
            } catch (Exception e) {
            }
    }


    @Override
    public void hide() {
        // Unlike dismiss, hide keeps the typed text, so a dialog hidden by the home key shows the
        // same name when shown again.
        super.hide();
        try {
            getContext().unregisterReceiver(mHomeListenerReceiver);
        } catch (Exception e) {
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // The name is cleared so that the next showing of this reused dialog starts empty.
        editCollectName.setText("");
        try {
            getContext().unregisterReceiver(mHomeListenerReceiver);
        } catch (Exception e) {
        }
    }

}
