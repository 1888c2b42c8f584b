/*
 * Holds a message and an optional payload, posted through EventBus to BaseActivity's hooks.
 */
package com.seltalix.utilslibrary.util

class Event {
    var message: String
    var data: Any? = null

    constructor(message: String) {
        this.message = message
    }

    constructor(message: String, data: Any) {
        this.message = message
        this.data = data
    }

}
