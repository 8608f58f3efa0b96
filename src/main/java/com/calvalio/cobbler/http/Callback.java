/*
 * Converts a response to a result and receives string results or exceptions.
 */
package com.calvalio.cobbler.http;

import okhttp3.Response;

public interface Callback {
    Object convertResponse(Response response);

    void onError(Exception e);

    void onSuccess(String result);
}
