package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's checked exception for a database error.
 */
public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause);
    }
}
