// Stand-in for Novate's Throwable: a failed request with Novate's error code (1001 parse, 1002 network, 1003 HTTP status).
package com.tamic.novate;

public class Throwable extends Exception {
    public static final int PARSE_ERROR = 1001, NETWORK_ERROR = 1002, HTTP_ERROR = 1003;
    private final int code;

    public Throwable(java.lang.Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return getCause() == null ? "error " + code : getCause().getMessage();
    }
}
