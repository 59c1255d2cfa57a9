/*
 * Stand-in for the design library's TextInputEditText (android.support.design.widget): a plain
 * framework EditText, for layouts.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class TextInputEditText extends EditText {

    public TextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
