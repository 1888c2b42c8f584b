package com.seltalix.utilslibrary.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken

object GsonUtils {
    private var gson: Gson? = null

    init {
        if (gson == null) {
            gson = GsonBuilder().create()
        }
    }

    /**
     * A null argument serializes to the text null.
     */
    fun toJson(`object`: Any?): String {
        return gson!!.toJson(`object`)
    }

    /**
     * 将Json数据解析成相应的映射对象
     * @param gsonString json 串
     * @param cls 映射类中数据
     * @param <T> 以传入的class为泛型
     * @return 以泛型对象返回数据
     */
    fun <T> fromJsonToBean(gsonString: String, cls: Class<T>): T {
        // For empty input Gson returns null rather than throwing.
        return gson!!.fromJson(gsonString, cls)
    }

    /**
     * Any failure is swallowed; the result holds elements parsed before the error, possibly none.
     */
    fun <T> fromJsonToList(json: String, clazz: Class<T>): List<T> {
        val list = ArrayList<T>()
        try {
            val parser = JsonParser()
            // A non-array top level throws here, so the list returns empty.
            val array = parser.parse(json).asJsonArray
            for (elem in array) {
                list.add(Gson().fromJson(elem, clazz))
            }
        } catch (e: Exception) {
        }

        return list
    }

    /**
     * 将Json数据解析成相应的映射对象
     * @param gsonString json 串
     * @param <T> 以传入的class为泛型
     * @return 以泛型对象返回数据
     */
    fun <T> fromJsonToListMaps(gsonString: String): List<Map<String, T>> {
        val mapBeanType = object : TypeToken<List<Map<String, T>>>() {

        }.type
        return gson!!.fromJson(gsonString, mapBeanType)
    }

    /**
     * 将Json数据解析成相应的映射对象
     * @param gsonString json 串
     *  若MAP中有Object对象,取值前需要先转成json
     * @param <T> 以传入的class为泛型
     * @return 以泛型对象返回数据
     */
    fun <T> fromJsonToMaps(gsonString: String): Map<String, T> {
        val mapBeanType = object : TypeToken<Map<String, T>>() {

        }.type
        return gson!!.fromJson(gsonString, mapBeanType)
    }
}
