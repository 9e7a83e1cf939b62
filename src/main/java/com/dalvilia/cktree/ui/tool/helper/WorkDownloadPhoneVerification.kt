/*
 * Holds one phone-and-code pair at a time: codeSent replaces it and clear empties it. matches is
 * false until codeSent has run and after clear, whatever is typed.
 */
package com.dalvilia.cktree.ui.tool.helper

/**
 * Remembers the phone number and the SMS code the server returned for it, so the bind step can
 * check the typed code locally. A code matches only for the phone it was sent to.
 */
class WorkDownloadPhoneVerification {
    private var phone: String? = null
    private var code: String? = null

    fun clear() {
        phone = null
        code = null
    }

    fun codeSent(phone: String, code: String) {
        this.phone = phone
        this.code = code
    }

    fun matches(phone: String, code: String): Boolean =
        this.phone != null && this.phone == phone && this.code == code
}
