/*
 * Button that carries a meeting user, a camera index and an open flag for one camera switch. A
 * click flips the open flag and copies the index into its DataCommandContact; initText runs on
 * construction and after each toggle.
 */
package com.drabefen.fastmeetingcloud.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class CamerSwitchButton extends Button implements View.OnClickListener {
    public CamerSwitchButton(Context context) {
        super(context);
    }

    public CamerSwitchButton(Context context, RoomUserInfo userinfo, int index, boolean isOpen) {
        super(context);
        this.userinfo = userinfo;
        this.index = index;
        this.isCamerOpened = isOpen;
        mContext = context;
        initText();
    }

    public RoomUserInfo userinfo;
    public int usrID;
    public int camerID;
    public int index;
    public String camerName;
    public boolean isCamerOpened = false;
    private Context mContext;

    private DataCommandContact data = new DataCommandContact();

    /**
     * Runs only when set as a click listener; each call inverts isCamerOpened, so two clicks
     * restore the starting state.
     */
    public void onClick(View v) {
        data.index = index;
        isCamerOpened = !isCamerOpened;
        initText();

    }

    @SuppressLint("ResourceAsColor")
    private void initText() {

    }

    public void setUserInfo(RoomUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
