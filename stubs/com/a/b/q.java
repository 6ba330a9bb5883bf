// Small stand-in for the shrunk-name HTTP request library: the listener types.
package com.a.b;

public interface q {
    interface a { void a(v error); }
    interface b { void a(Object response); }
}
