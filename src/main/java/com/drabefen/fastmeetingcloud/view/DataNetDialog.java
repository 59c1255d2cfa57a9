package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;

/**
 * Mobile-data warning shown by NetUIBlock; the same two-button dialog as StyleOneDialog.
 */
public class DataNetDialog extends StyleOneDialog {

    /**
     * Built exactly like StyleOneDialog; this type adds no behaviour.
     */
    public DataNetDialog(Activity activity) {
        super(activity);
    }
}
