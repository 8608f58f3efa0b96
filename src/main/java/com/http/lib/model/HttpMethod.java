/*
 * HTTP methods with their request-line names; only GET exists.
 */
package com.http.lib.model;

public enum HttpMethod {
    GET("GET");

    private final String method;

    HttpMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
