// Stand-in for the support library's AppCompatActivity: a plain Activity whose delegate sets a
// toolbar as the action bar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** The compat delegate; here the activity is its own delegate. */
    public AppCompatActivity getDelegate() {
        return this;
    }

    /** Sets the toolbar as the action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
