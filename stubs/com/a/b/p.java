// Small stand-in for the shrunk-name HTTP request library: the request queue.
package com.a.b;

import java.util.concurrent.*;

public class p {
    static final Executor E = Executors.newFixedThreadPool(2, r -> { Thread t = new Thread(r); t.setDaemon(true); return t; });

    /** Runs the request on a worker thread; it delivers its result on the main looper. */
    public void a(com.a.b.a.k r) { E.execute(r); }
}
