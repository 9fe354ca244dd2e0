/* Stand-in for xUtils 2, which no registry serves: a small working replacement. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
