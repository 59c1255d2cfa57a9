package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.adapter.HistoryNetAdpter;
import com.drabefen.fastmeetingcloud.function.ConfigService;

/**
 * Drop-down list of the server addresses entered before ('#'-separated in
 * ConfigEntity.serverIpHistory), shown under the address field; a picked row fills the field.
 */
public class HistoryPopWindow extends BasePopWindow {

    private EditText editText;

    public HistoryPopWindow(Activity activity, EditText editText) {
        super(activity);
        this.editText = editText;

        HistoryNetAdpter adapter = new HistoryNetAdpter(activity, this);
        // An empty history yields no rows. Empty pieces from a leading or doubled '#' are skipped.
        for (String record : ConfigService.getConfigEntityInstance().serverIpHistory.split("#")) {
            if (!TextUtils.isEmpty(record)) {
                adapter.getList().add(record);
            }
        }
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(adapter);
        setContentView(listView);
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void showPopView(View anchor) {
        // As wide as the address field.
        setWidth(editText.getWidth());
        super.showPopView(anchor);
    }

    /**
     * Called once the last entry is deleted: nothing is left to show.
     */
    public void clearAll() {
        // Only closes the popup; the adapter's list is left as it is.
        dismissPop();
    }
}
