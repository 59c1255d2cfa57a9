/*
 * Feeds the rows of a HistoryPopWindow with saved server addresses taken from the list kept by
 * RootAdapter. Tapping an address copies it into the popup's edit text, puts the cursor at its end
 * and closes the popup. Tapping the delete icon removes the row from the adapter list and from the
 * '#'-separated configEntity.serverIpHistory string, then saves the config. When the last row is
 * deleted, the popup is told to clear itself.
 */
package com.drabefen.fastmeetingcloud.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.ConfigEntity;
import com.drabefen.fastmeetingcloud.function.ConfigService;
import com.drabefen.fastmeetingcloud.view.HistoryPopWindow;

/**
 * 历史的链接适配器
 */

public class HistoryNetAdpter extends RootAdapter<String> {
    private HistoryPopWindow historyPopWindow;
    private ConfigEntity configEntity;
    private String[] items;


    public HistoryNetAdpter(Activity activity, HistoryPopWindow historyPopWindow) {
        super(activity);
        this.historyPopWindow = historyPopWindow;
        // The config object is fetched once here; deletes edit its serverIpHistory in place before
        // saving.
        this.configEntity = ConfigService.getConfigEntityInstance();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        if (convertView == null) {
            convertView = getActivity().getLayoutInflater().inflate(R.layout.history_item, null);
            viewHoder = new ViewHoder();
            viewHoder.textView = (TextView) convertView.findViewById(R.id.tv_url);
            viewHoder.imageView = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // Captured as final so the text-click listener fills in this row's address even after the
        // row is recycled.
        final String record = getList().get(position);
        viewHoder.textView.setText("" + record);

        viewHoder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyPopWindow != null) {
                    historyPopWindow.getEditText().setText("" + record);
                    historyPopWindow.getEditText().setSelection(record.length());
                    historyPopWindow.dismissPop();
                }
            }
        });

        viewHoder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each stored entry is followed by '#', so the text to cut is the address plus
                // that separator.
                String recordTemp = getList().get(position) + "#";
                deleteListData(position);
                // Matched after a "#" (or at the start), so only a whole entry is cut, never the
                // tail of a longer one; if two entries are the same only the first is cut.
                int index = ("#" + configEntity.serverIpHistory).indexOf("#" + recordTemp);
                // Example: history "a#b#" and record "b" give recordTemp "b#". Searching "#a#b#"
                // for "#b#" finds index 2, which is also where "b#" starts in the unprefixed
                // string, so the result is "a#" plus "", giving "a#".
                configEntity.serverIpHistory = configEntity.serverIpHistory.substring(0, index) + configEntity.serverIpHistory.substring(index + recordTemp.length());
                // The popup's edit text supplies the Context needed to save the config.
                ConfigService.SaveConfig(historyPopWindow.getEditText().getContext());
                // After the last entry is removed the popup clears itself.
                if (getList().size() == 0) {
                    historyPopWindow.clearAll();
                }
            }
        });
        return convertView;
    }

    class ViewHoder {
        private TextView textView;
        private ImageView imageView;
    }
}
