// Stand-in for an obfuscated exception class (com.google.a.r) that the code catches around JSON parsing.
package com.google.a;

public class r extends RuntimeException {
    public r(String message) {
        super(message);
    }

    public r(Throwable cause) {
        super(cause);
    }
}
