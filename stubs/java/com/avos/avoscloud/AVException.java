/* Stand-in for LeanCloud's AVException (service not rebuilt): an error answered by the in-process sign-in/IM stand-in. */
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(int code, String message) {
        super(message);
    }
}
