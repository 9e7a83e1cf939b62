/*
 * Reads a JSON list field that may arrive as a real array, as a string holding encoded JSON, or as
 * a bare string, and writes lists back as JSON arrays. deserialize tries these shapes in order.
 * Arrays go straight to the context. String text is trimmed, re-parsed, and then either read as an
 * array or wrapped as one item of the element type. If that parse fails, a separate Gson instance
 * tries the text, and only a String list keeps the raw text; numbers, booleans and objects give an
 * empty list.
 */
package com.dalvilia.cktree.utils

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class ListOrStringDeserializer<T> : JsonDeserializer<List<T>>, JsonSerializer<List<T>> {



    /**
     * True only for a parameterized type whose first argument is exactly String, e.g.
     * List<String>; a raw List or a List<Int> gives false.
     */
    private fun Type.isStringList(): Boolean {
        val parameterizedType = this as? ParameterizedType ?: return false
        return parameterizedType.actualTypeArguments.firstOrNull() == String::class.java
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<T> {
        return when {
            json.isJsonArray -> context.deserialize(json, typeOfT)
            json.isJsonPrimitive && json.asJsonPrimitive.isString -> {
                val text = json.asString.trim()
                if (text.isBlank() || text == "[]") {
                    emptyList()
                } else {
                    // Handle double-encoded strings like "[\"Paypal\", \"Cash\"]"
                    val nestedJson = runCatching { JsonParser.parseString(text) }.getOrNull()
                    if (nestedJson != null) {
                        if (nestedJson.isJsonArray) {
                            return context.deserialize(nestedJson, typeOfT)
                        }
                        // If it's not an array, deserialize the single value as the item type and wrap it
                        val itemType = (typeOfT as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
                        if (itemType != null) {
                            // A non-array value is read as the first type argument, e.g. the text
                            // 5 for List<Int> gives [5]; if that conversion throws, the result is
                            // empty and the fallback below is skipped.
                            return runCatching { listOf(context.deserialize<T>(nestedJson, itemType)) }
                                .getOrElse { emptyList() }
                        }
                    }
                    // Fall back to standard Gson list deserialization; a plain string list wraps the raw text
                    runCatching { Gson().fromJson<List<T>>(text, typeOfT) }
                        .getOrElse {
                            // Reached only when re-parsing threw or typeOfT carries no type
                            // argument.
                            if (typeOfT.isStringList()) {
                                listOf(text) as List<T>
                            } else {
                                emptyList()
                            }
                        }
                }
            }
            else -> emptyList()
        }
    }

    override fun serialize(
        src: List<T>,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        val jsonArray = JsonArray()
        src.forEach { item ->
            jsonArray.add(context.serialize(item))
        }
        return jsonArray
    }
}
