/*
 * With the property set, a trailing slash on it is dropped and only a leading http or https scheme
 * and host of the placeholder are replaced, the path staying; a placeholder without that prefix
 * comes back unchanged, and the property is read on every call.
 */
package com.dalvilia.cktree.app

/**
 * The one server setting: the system property "cktree.server" (base URL of the stand-in server in
 * stubs/, set by the tests and the README's start). When set, every placeholder base address
 * (backend, legacy tool API, upload) keeps its path but goes to that host; when unset it is unchanged.
 */
object ServerSetting {
    @JvmStatic
    fun url(placeholder: String): String =
        System.getProperty("cktree.server")?.let { placeholder.replaceFirst(Regex("^https?://[^/]+"), it.trimEnd('/')) } ?: placeholder
}
