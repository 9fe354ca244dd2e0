/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a small working replacement with the members the app calls. */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause);
    }
}
