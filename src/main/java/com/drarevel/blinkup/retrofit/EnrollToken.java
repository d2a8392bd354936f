/*
 * Declares two Retrofit calls: a POST that asks the server for a new token for a plan and type,
 * and a GET that reads a token back by its id. Both paths are relative to the client's base URL.
 */
package com.drarevel.blinkup.retrofit;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface EnrollToken {

    @POST("tokens")
    Call<EnrollTokenResponse> enroll(@Body EnrollTokenRequest request);

    @GET("tokens/{id}")
    Call<TokenStatus> get(@Path("id") String tokenId);

    class EnrollTokenRequest {
        public String plan_id, type;
    }

    /**
     * The token the server made; its id is the enrollToken that presentFlashing takes.
     */
    class EnrollTokenResponse {
        public String id, plan_id, type;
    }
}
