/*
 * Retrofit endpoints for the content backend. requestAccessToken posts the client id and secret
 * form-encoded, with the grant type fixed in the query string. fetchAemContent gets the JSON for
 * the app name placed into the path. Both return unexecuted Calls, which the caller must execute
 * or enqueue.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils

import com.vallera.podifi.android.client.whitelabel.lib.model.MabAemResource
import com.vallera.podifi.android.client.whitelabel.lib.model.TokenResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AemApiService {

    /**
     * uses the client credentials to request an 'accessToken'
     */
    @FormUrlEncoded
    @POST("oauth/client_credential/accesstoken?grant_type=client_credentials")
    fun requestAccessToken(
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String
    ): Call<TokenResponse>

    /**
     * fetches the aemResource for an application
     */
    @GET("web-platform/{app}/mobile-api.site.json")
    fun fetchAemContent(
        @Path("app") appName: String?
    ): Call<MabAemResource?>
}
