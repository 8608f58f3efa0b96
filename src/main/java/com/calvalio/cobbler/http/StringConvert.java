/*
 * Reads a response body fully as text, giving an empty string when there is no body and rethrowing
 * read failures as IllegalStateException.
 */
package com.calvalio.cobbler.http;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class StringConvert implements Converter<String> {

    @Override
    public String convertResponse(Response response) {
        ResponseBody body = response.body();
        try {
            return body == null ? "" : body.string();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
