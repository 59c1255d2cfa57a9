/*
 * Stand-in for the design library's TextInputLayout (android.support.design.widget): a vertical
 * LinearLayout around its EditText that shows an error text below it.
 */
package android.support.design.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {

    private TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the error below the field; a null or empty error hides it.
     */
    public void setError(CharSequence error) {
        if (TextUtils.isEmpty(error)) {
            if (errorView != null) {
                errorView.setVisibility(GONE);
            }
            return;
        }
        if (errorView == null) {
            errorView = new TextView(getContext());
            // Fixed red text; the library styles it by its error text appearance.
            errorView.setTextColor(0xFFD50000);
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(errorView);
        }
        errorView.setText(error);
        errorView.setVisibility(VISIBLE);
    }
}
