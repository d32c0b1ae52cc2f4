/* Stand-in for xUtils 2's DbException (library not served): a failed DbUtils operation (SQLite or entity mapping). */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
