/*
 * Stand-in for the Android support library's AppCompatActivity (android.support.v7.app): a plain
 * framework Activity; the support toolbar becomes the framework action bar, which needs a
 * NoActionBar theme as the app's manifest sets.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
