/*
 * Provides a reusable transformer that subscribes upstream on the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.calvevan.lslx.commons.network

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object NetworkScheduler {

    fun <T> compose(): ObservableTransformer<T, T> {
        return ObservableTransformer {
            it.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
