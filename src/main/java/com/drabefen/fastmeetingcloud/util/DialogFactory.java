/*
 * Builds a styled loading dialog whose layout supplies the tip text view, and reads the default
 * display's width while logging both the display size and the sizes cached in ScreenInfo. It also
 * holds one static keyboard-state listener shared by all instances.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.function.ScreenInfo;

public class DialogFactory {
	private static final String TAG = "DialogFactory";

	private static IOnKeyboardStateChangedListener onKeyboardStateChangedListener;

	public static Dialog creatRequestDialog(Context context, int title,
			int layoutRes) {
		Dialog customProgressDialog = new Dialog(context, R.style.MyDialogStyle);
		customProgressDialog.setContentView(layoutRes);

		// The layout passed in must contain a TextView with id loading_tips; title is a string
		// resource id set on it.
		TextView titleTxtv = (TextView) customProgressDialog
				.findViewById(R.id.loading_tips);
		titleTxtv.setText(title);

		return customProgressDialog;
	}

	public void setOnKeyboardStateChangedListener(
			IOnKeyboardStateChangedListener listener) {
		// Instance setter writing a static field, so the last listener set through any instance
		// replaces the one held for all.
		onKeyboardStateChangedListener = listener;
	}

	public interface IOnKeyboardStateChangedListener {
		public void onKeyboardStateChanged(int state);
	}

	public static int getScreenWidth(Context context) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		Display display = wm.getDefaultDisplay();

		Log.v(TAG, "display.width=" + display.getWidth());
		Log.v(TAG, "display.height=" + display.getHeight());
		Log.v(TAG, "ScreenInfo.WIDTH=" + ScreenInfo.WIDTH);
		Log.v(TAG, "ScreenInfo.HEIGHT=" + ScreenInfo.HEIGHT);

		// Returns the live display width in pixels, which can differ from ScreenInfo.WIDTH logged
		// above.
		return display.getWidth();
	}

}
