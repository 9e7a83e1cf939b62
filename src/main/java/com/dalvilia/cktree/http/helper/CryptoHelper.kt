/*
 * AES-CBC encrypts a request payload and returns it as Base64 text. encrypt turns non-string data
 * into JSON, gets the key and IV as strings from CatDecryptor using c, a and t, and feeds their
 * UTF-8 bytes to the cipher.
 */
package com.dalvilia.cktree.http.helper

import android.util.Base64
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object CryptoHelper {

    /**
     * Takes the first 16 bytes of SHA-256 over URI, nonce and timestamp, giving one AES block.
     */
    private fun generateIV(nonce: String, timestamp: String, URI: String): ByteArray {
        val sha256 = MessageDigest.getInstance("SHA-256")
        val hashed = sha256.digest("${URI}${nonce}${timestamp}".toByteArray(Charsets.UTF_8))
        return hashed.copyOfRange(0, 16)
    }

    /**
     * Cuts or pads the concatenation to 32 characters; "ab12/x" gains 26 '0' characters.
     */
    private fun generateKey(nonce: String, timestamp: String, URI: String): ByteArray {
        val n = "${nonce}${timestamp}${URI}"
        return if (n.length >= 32)
            n.substring(0, 32).toByteArray(charset("UTF-8"))
        else
            n.padEnd(32, '0').toByteArray(charset("UTF-8"))
    }

    fun encrypt(data: Any, c: String, a: String, t: String): String {
        val input = if (data is String) {
            data
        } else {
            JSONObject.wrap(data).toString()
        }
        val key = CatDecryptor.generateKey(c, a, t)
        val iv = CatDecryptor.generateIV(c, a, t)

        val secretKeySpec = SecretKeySpec(key!!.toByteArray(StandardCharsets.UTF_8), "AES")
        val ivParameterSpec = IvParameterSpec(iv!!.toByteArray(StandardCharsets.UTF_8))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec)
        // PKCS5 padding rounds up to 16-byte blocks: 20 input bytes become 32, then 44 Base64
        // characters.
        val encrypted = cipher.doFinal(input.toByteArray(Charsets.UTF_8))
        // NO_WRAP keeps the output on one line, with no line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }
}
