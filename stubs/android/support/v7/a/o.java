// Stand-in for the support library's AlertDialog under its shrunk name: the framework dialog and a
// builder whose parameters sit in field a (o = cancelable) and whose a() creates the dialog.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class o extends AlertDialog {

    protected o(Context context) {
        super(context);
    }

    /** Builder. */
    public static class a {
        public final b a;

        public a(Context context) {
            a = new b(context);
        }

        /** Creates the dialog from the parameters. */
        public o a() {
            o dialog = new o(a.context);
            dialog.setCancelable(a.o);
            if (a.view != null) {
                dialog.setView(a.view);
            }
            return dialog;
        }
    }

    /** Builder parameters. */
    public static class b {
        public final Context context;
        public boolean o;
        public View view;

        b(Context context) {
            this.context = context;
        }
    }
}
