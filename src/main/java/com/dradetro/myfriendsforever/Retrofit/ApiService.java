/*
 * Declares the Retrofit endpoint that posts a JSON map, with a usertoken header, to fetch profile
 * details parsed into a DataModel.
 */
package com.dradetro.myfriendsforever.Retrofit;

import com.dradetro.myfriendsforever.Models.DataModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ApiService
{

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("authentication/get_profile_detail")
    Call<DataModel> getProfileData(@Header("usertoken") String usertoken,@Body HashMap<String, String> map);
}
