// Part of the MyOkHttp stand-in: what every response handler gives the builders.
// onSuccess(Response) runs on OkHttp's thread; the handler moves its result to the main thread.
package com.tsy.sdk.myokhttp.response;

import okhttp3.Response;

public interface IResponseHandler {

    void onSuccess(Response response);

    void onFailure(int statusCode, String error_msg);
}
