/* Stand-in for xUtils 2, which no registry serves: a small working replacement. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
