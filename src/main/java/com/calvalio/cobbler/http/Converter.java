/*
 * Turns an OkHttp Response into a value of type T.
 */
package com.calvalio.cobbler.http;

import okhttp3.Response;

public interface Converter<T> {

    T convertResponse(Response response);

}
