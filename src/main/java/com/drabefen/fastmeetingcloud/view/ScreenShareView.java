package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;

/**
 * The shared-screen surface under the name ShareScreenManager uses; it is ShareScreenView.
 */
public class ScreenShareView extends ShareScreenView {

    /**
     * Adds nothing to ShareScreenView; both names give the same view.
     */
    public ScreenShareView(Activity activity) {
        super(activity);
    }
}
