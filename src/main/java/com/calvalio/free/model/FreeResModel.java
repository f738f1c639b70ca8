package com.calvalio.free.model;

import com.google.gson.annotations.SerializedName;

/**
 * The free-flow answer: the address to load in place of the source one, and its flag.
 */
public class FreeResModel {
    @SerializedName("code")
    public String mCode;
    public String message;
    public String flag;
    public String target_url;
}
