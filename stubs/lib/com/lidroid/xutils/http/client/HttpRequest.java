/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a small working replacement with the members the app calls. */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
