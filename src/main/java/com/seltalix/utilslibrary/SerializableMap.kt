/*
 * Wraps a nullable string-keyed map so it can be passed as one Serializable.
 */
package com.seltalix.utilslibrary

import java.io.Serializable

class SerializableMap : Serializable {
    /**
     * 定义一个map变量用来进行赋值和取值
     */
    var map: Map<String, Any>? = null

}
