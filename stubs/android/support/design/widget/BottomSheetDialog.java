// Stand-in for the design library's BottomSheetDialog: a dialog at the bottom of the screen.
package android.support.design.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

public class BottomSheetDialog extends Dialog {
    public BottomSheetDialog(Context context) {
        super(context);
        // Only sets the gravity; the library's sheet can also be dragged.
        getWindow().setGravity(Gravity.BOTTOM);
    }
}
