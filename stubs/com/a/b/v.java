// Small stand-in for the shrunk-name HTTP request library: a request error.
package com.a.b;

public class v extends Exception {
    public v(String m) { super(m); }
    public v(Throwable c) { super(c); }
}
