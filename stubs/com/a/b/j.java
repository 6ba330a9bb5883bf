// Small stand-in for the shrunk-name HTTP request library: a failed connection (no answer received).
package com.a.b;

public class j extends v {
    public j(Throwable c) { super(c); }
}
