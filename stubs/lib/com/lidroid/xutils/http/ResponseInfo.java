/* Stand-in for xUtils 2, which no registry serves: a small working replacement. */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
