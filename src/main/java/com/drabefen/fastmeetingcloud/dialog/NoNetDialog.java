package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

/**
 * "No network" notice: a SureDialog whose message is the no-network text and whose sure button
 * only closes it.
 */
public class NoNetDialog extends SureDialog {

    public NoNetDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show(), because setMessage ignores calls while the dialog is not
        // showing.
        setMessage(getContext().getString(R.string.nonet_title));
    }

}
