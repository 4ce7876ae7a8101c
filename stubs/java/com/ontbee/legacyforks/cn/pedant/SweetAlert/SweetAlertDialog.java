package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;

/**
 * Stand-in for the ontbee legacy fork of SweetAlertDialog, not the library itself: it hands on to
 * the served cn.pedant.SweetAlert.SweetAlertDialog (same API, other package). The setters used
 * return this type, and its own OnSweetClickListener is adapted to the parent's.
 */
public class SweetAlertDialog extends cn.pedant.SweetAlert.SweetAlertDialog {

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }

    @Override
    public SweetAlertDialog setTitleText(String text) {
        super.setTitleText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setContentText(String text) {
        super.setContentText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setConfirmText(String text) {
        super.setConfirmText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setCancelText(String text) {
        super.setCancelText(text);
        return this;
    }

    @Override
    public SweetAlertDialog setCustomImage(int resourceId) {
        super.setCustomImage(resourceId);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        super.setConfirmClickListener(adapt(listener));
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        super.setCancelClickListener(adapt(listener));
        return this;
    }

    private cn.pedant.SweetAlert.SweetAlertDialog.OnSweetClickListener adapt(OnSweetClickListener listener) {
        if (listener == null) {
            return null;
        }
        return dialog -> listener.onClick(this);
    }
}
