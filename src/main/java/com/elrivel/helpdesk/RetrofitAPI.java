/*
 * Declares one Retrofit endpoint that POSTs a JSON body to reset-password and gets JSON back.
 */
package com.elrivel.helpdesk;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetrofitAPI {
    @POST("reset-password")
    Call<JsonObject> createResetPassword(@Body JsonObject postData);
}
