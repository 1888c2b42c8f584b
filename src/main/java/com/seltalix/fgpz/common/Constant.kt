/*
 * Holds a page size and string keys shared across the app: setting names, event names for the
 * event bus, and the stored user id key.
 */
package com.seltalix.fgpz.common

object Constant {
    val PAGE_SIZE = 10
    val SOUND="SOUND"
    val VIBRATE ="VIBRATE"

    val EVENT_TODAY_COUNT = "EVENT_TODAY_COUNT"
    val EVENT_TASK_ADD = "EVENT_TASK_ADD"
    val EVENT_TASK_REMOVE = "EVENT_TASK_REMOVE"
    val EVENT_TASK_LOGIN = "EVENT_TASK_LOGIN"

    /**
     * UserToken reads and writes USER_ID as a preferences key.
     */
    object userInfo {
        /**
         * JWTid
         */
        val USER_ID = "Id"
    }
}
