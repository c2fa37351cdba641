// Stand-in for the Fast Android Networking library's ANError, which no registry here serves:
// the exception handed to a listener when a request fails.
package com.androidnetworking.error;

public class ANError extends Exception {
    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
