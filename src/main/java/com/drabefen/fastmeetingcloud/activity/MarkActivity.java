/*
 * An Android screen for marking up a whiteboard. It places a WhiteBoardView in a layout container
 * and binds it to the whiteboard id passed in the launching intent. The user can pick one of eight
 * pen colors or switch between pencil and eraser. Color buttons are kept exclusive by hand and set
 * both the pencil's look and the view's drawing color, while the pencil and eraser checkboxes
 * exclude each other, and after every toggle changeDrawMode maps their joint state onto the view's
 * mode and tool. A public static instance lets other code reach the live screen so that updateRect
 * can repaint the board.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.manager.HstActivityManager;
import com.drabefen.fastmeetingcloud.util.DeviceUtil;
import com.drabefen.fastmeetingcloud.util.ToolIndex;
import com.drabefen.fastmeetingcloud.view.WhiteBoardView;
import com.drabefen.nativeapi.interfaces.MultiWhiteBroad;

import java.util.ArrayList;

public class MarkActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = MarkActivity.class.getSimpleName();

    /**
     * The pencil box doubles as a color indicator: its background is swapped to a drawable
     * matching the chosen color.
     */
    private CheckBox cbPencil, cbEraser;

    /**
     * Colored pencil drawable saved when the pencil is unchecked, so that checking it again
     * restores the last chosen color rather than the plain icon.
     */
    private Drawable pencilBackground;

    private RadioButton rbBlack, rbGray,
            rbBlue, rbBlue2,
            rbGreen, rbYellow,
            rbOrange, rbRed;

    /**
     * The eight color buttons gathered in one list so the uncheck and enable loops treat them
     * alike; it is filled in initData, so those loops need initData to have run first.
     */
    private ArrayList<RadioButton> rbColors;

    private LinearLayout llWhiteBoard;

    private Button btnComplete;

    private WhiteBoardView whiteBoardView;

    /**
     * Read from the intent extra, and -1 when the extra is absent.
     */
    private long whiteBoardId;

    private MultiWhiteBroad multiWhiteBroad;

    /**
     * Assigned in initData and cleared in onDestroy, so it is non-null only while this screen is
     * between those two calls.
     */
    public static MarkActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtil.setSceernOrient(this, R.layout.activity_mark);
        HstActivityManager.getInstance().addActivity(this);
        // Order matters: initData registers listeners on the views that initView looks up, and the
        // color listener writes to whiteBoardView, which initWhiteBoard creates afterwards.
        initView();
        initData();
        initWhiteBoard();
    }

    private void initView() {
        rbBlack = (RadioButton) findViewById(R.id.rb_black);
        rbGray = (RadioButton) findViewById(R.id.rb_gray);
        rbBlue = (RadioButton) findViewById(R.id.rb_blue);
        rbBlue2 = (RadioButton) findViewById(R.id.rb_blue2);
        rbGreen = (RadioButton) findViewById(R.id.rb_green);
        rbYellow = (RadioButton) findViewById(R.id.rb_yellow);
        rbOrange = (RadioButton) findViewById(R.id.rb_orange);
        rbRed = (RadioButton) findViewById(R.id.rb_red);
        cbPencil = (CheckBox) findViewById(R.id.cb_pencil);
        cbEraser = (CheckBox) findViewById(R.id.cb_eraser);
        llWhiteBoard = (LinearLayout) findViewById(R.id.ll_white_board);
        btnComplete = (Button) findViewById(R.id.btn_complete);
    }

    private void initData() {
        rbBlack.setOnCheckedChangeListener(colorCheckListener);
        rbGray.setOnCheckedChangeListener(colorCheckListener);
        rbBlue.setOnCheckedChangeListener(colorCheckListener);
        rbBlue2.setOnCheckedChangeListener(colorCheckListener);
        rbGreen.setOnCheckedChangeListener(colorCheckListener);
        rbYellow.setOnCheckedChangeListener(colorCheckListener);
        rbOrange.setOnCheckedChangeListener(colorCheckListener);
        rbRed.setOnCheckedChangeListener(colorCheckListener);
        btnComplete.setOnClickListener(this);
        cbPencil.setOnCheckedChangeListener(toolsCheckedListener);
        cbEraser.setOnCheckedChangeListener(toolsCheckedListener);
        rbColors = new ArrayList<RadioButton>();
        rbColors.add(rbBlack);
        rbColors.add(rbGray);
        rbColors.add(rbBlue);
        rbColors.add(rbBlue2);
        rbColors.add(rbGreen);
        rbColors.add(rbYellow);
        rbColors.add(rbOrange);
        rbColors.add(rbRed);
        instance=this;
    }

    private void initWhiteBoard() {
        whiteBoardView = new WhiteBoardView(this);
        llWhiteBoard.addView(whiteBoardView);
        // addView without params gives the child LinearLayout.LayoutParams generated by the
        // container, so this cast holds; MATCH_PARENT on both sides makes the board fill the
        // container.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) whiteBoardView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            whiteBoardView.setLayoutParams(lp);

        whiteBoardId = getIntent().getLongExtra("whiteBoardId", -1);
            // finish only requests the close, so the setup below still runs during this onCreate.
            if (whiteBoardId < 0) {
                finish();
            }
        multiWhiteBroad = MultiWhiteBroad.getInstance();
        whiteBoardView.setWhiteBoardId(whiteBoardId);
        whiteBoardView.setWhiteBoardRect();
        // Starts in mode 1, the same mode changeDrawMode sets whenever pencil or eraser is active.
        whiteBoardView.setMode(1);
        whiteBoardView.invalidate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HstActivityManager.getInstance().finishActivity(this);
        instance=null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputes the board rectangle each time the window regains focus, when the view has
        // been laid out and has its current size.
        if (hasFocus) {
            whiteBoardView.setWhiteBoardRect();
        }
    }

    /**
     * Uncheck every color radio button except the one just checked.
     * @param checkedRadioButton  the <code>RadioButton</code> that was just checked
     */
    private void resetUnCheckedRadioButton(CompoundButton checkedRadioButton) {
        // With a null button, nothing is unchecked.
        if (null == checkedRadioButton) {
            return;
        }
        for (int i=0;i<rbColors.size();i++) {
            RadioButton radioButton = rbColors.get(i);
            // Views compare by identity here. setChecked(false) fires the color listener with
            // isChecked false, which it ignores, so this loop does not recurse.
            if (!radioButton.equals(checkedRadioButton)) {
                radioButton.setChecked(false);
            }
        }
    }

    /**
     * Set the color {@link RadioButton}s' enabled status.
     * @param enable {@literal true} set enabled, {@literal false} set not enabled.
     */
    private void setColorRadioButtonStatus(boolean enable) {
        for (int i=0;i<rbColors.size();i++) {
            RadioButton radioButton = rbColors.get(i);
            radioButton.setEnabled(enable);
        }
    }

    private CompoundButton.OnCheckedChangeListener colorCheckListener = new
            CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored, including the ones produced by
            // resetUnCheckedRadioButton. For example, tapping red while black is checked sends
            // false to black, which is skipped, and true to red, which sets the red pencil
            // drawable and the red drawing color.
            if (isChecked) {
                resetUnCheckedRadioButton(buttonView);
                switch (buttonView.getId()) {
                    case R.id.rb_black:
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil_black);
                        whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardBlack));
                        break;
                    case R.id.rb_gray:
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil_gray);
                        whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardGray));
                        break;
                    case R.id.rb_blue:
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil_blue);
                        whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardBlue));
                        break;
                    case R.id.rb_blue2:
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil_blue2);
                        whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardBlue2));
                        break;
                    case R.id.rb_green:
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil_green);
                        whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardGreen));
                        break;
                    case R.id.rb_yellow:
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil_yellow);
                        whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardYellow));
                        break;
                    case R.id.rb_orange:
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil_orange);
                        whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardOrange));
                        break;
                    case R.id.rb_red:
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil_red);
                        whiteBoardView.setColor(getResources().getColor(R.color.whiteBoardRed));
                        break;
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complete:
                finish();
                // Applied right after finish, so the close uses this pair of animations; the back
                // key uses the same pair.
                overridePendingTransition(R.anim.activity_translate8,R.anim.activity_translate7);
                break;
        }
    }

    private CompoundButton.OnCheckedChangeListener toolsCheckedListener = new
            CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking either box unchecks the other, which re-enters this listener for that box
            // before the outer call reaches changeDrawMode.
            switch (buttonView.getId()) {
                case R.id.cb_pencil:
                    if (isChecked) {
                        if (cbEraser.isChecked()) {
                            cbEraser.setChecked(false);
                        }
                        // Restores the colored drawable saved at the last uncheck and lets the
                        // user pick colors again.
                        cbPencil.setBackground(pencilBackground);
                        setColorRadioButtonStatus(true);
                    } else {
                        // Saves the current colored drawable before replacing it with the plain
                        // pencil. The color buttons are then disabled, so the saved color cannot
                        // go stale while the pencil is off.
                        pencilBackground = cbPencil.getBackground();
                        cbPencil.setBackgroundResource(R.drawable.mark_pencil);
                        setColorRadioButtonStatus(false);
                    }
                    break;
                case R.id.cb_eraser:
                    // Unchecking the eraser leaves the pencil alone, so both boxes can end up off.
                    if (isChecked && cbPencil.isChecked()) {
                        cbPencil.setChecked(false);
                    }
                    break;
            }
            // Runs on every toggle, nested ones included; the outermost call runs last and sees
            // the settled state.
            changeDrawMode();
        }
    };

    /**
     * Eraser only gives mode 1 with the delete tool, pencil only gives mode 1 with the pencil
     * tool, and neither gives mode 2. Both checked matches no branch and leaves the view
     * unchanged. For example, checking the pencil while the eraser is on first unchecks the
     * eraser; the nested call then already sees pencil-only.
     */
    private void changeDrawMode() {
        if (cbEraser.isChecked() && !cbPencil.isChecked()) {
            whiteBoardView.setMode(1);
            whiteBoardView.setDrawModel(ToolIndex.WB_TOOL_DELETE);
        } else if (!cbEraser.isChecked() && cbPencil.isChecked()){
            whiteBoardView.setMode(1);
            whiteBoardView.setDrawModel(ToolIndex.WB_TOOL_PENCIL);
        } else if(!cbEraser.isChecked() && !cbPencil.isChecked()){
            whiteBoardView.setMode(2);
        }
    }

    /**
     * The id, rectangle and erase flag are ignored; the whole board view is repainted.
     */
    public void updateRect(long dwWBID, Rect rcUpdate, boolean bEraseBk) {
        whiteBoardView.invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, so auto-repeats from a held key fall
        // through to the default handling. Returning true consumes the event, so the close always
        // uses the custom animation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.activity_translate8,R.anim.activity_translate7);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
