/*
 * Callback base that converts the response to a string with StringConvert and closes it, leaving
 * onError and onSuccess to subclasses.
 */
package com.calvalio.cobbler.http;

import okhttp3.Response;

public abstract class StringCallback implements Callback {

    @Override
    public Object convertResponse(Response response) {
        String result = new StringConvert().convertResponse(response);
        response.close();  //确保ResponseBody.close();
        return result;
    }

    @Override
    public abstract void onError(Exception errorMsg);

    @Override
    public abstract void onSuccess(String result);

}
