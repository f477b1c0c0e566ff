/*
 * Gson maps the JSON keys success, message and data onto these public fields, with data as a
 * nested UserModel.
 */
package com.dradetro.myfriendsforever.Models;

import com.google.gson.annotations.SerializedName;

public class DataModel
{

    @SerializedName("success")
    public String success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public UserModel data;

}
