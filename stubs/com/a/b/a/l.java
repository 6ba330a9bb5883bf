// Small stand-in for the shrunk-name HTTP request library: makes a queue.
package com.a.b.a;

import android.content.Context;
import com.a.b.p;

public class l {
    public static p a(Context c) { return new p(); }
}
