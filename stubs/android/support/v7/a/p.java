// Stand-in for the support library's AppCompatActivity under its shrunk name: a plain Activity
// whose delegate e() sets a toolbar as the action bar.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class p extends Activity {

    /** The compat delegate; here the activity is its own delegate. */
    public p e() {
        return this;
    }

    /** Sets the toolbar as the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
