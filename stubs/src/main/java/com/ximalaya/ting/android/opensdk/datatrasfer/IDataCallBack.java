// Stand-in for the Ximalaya open SDK (an audio platform's SDK, its server and player; plain stand-in): the answer callback of a request.
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
