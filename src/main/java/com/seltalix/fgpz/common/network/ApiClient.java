/*
 * Holds the one Retrofit-built ApiService used for network calls. init builds it with Gson for
 * request and response bodies and RxJava2 call adapters, so service methods can return Rx types,
 * and getService hands it out.
 */
package com.seltalix.fgpz.common.network;

import com.calvevan.lslx.commons.network.ApiService;
import com.seltalix.fgpz.R;
import com.seltalix.utilslibrary.util.Ext;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final ApiClient instance = new ApiClient();

    private ApiService service;

    public static ApiClient getInstance() {
        return instance;
    }

    /**
     * Builds the service; the base URL is the base_url string resource.
     */
    public void init() {
        // Until init has run, getService returns null. init needs Ext's context already set, and
        // Retrofit rejects a base URL that does not end in a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Ext.INSTANCE.getCtx().getString(R.string.base_url))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        service = retrofit.create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
