/*
 * Stores string values as files named by a SHA-256 hash of the key, bounded per entry, in total
 * bytes and in entry count. Writes go to a temporary file that is renamed into place, with a
 * backup used when the rename fails; init and read recover files left by interrupted writes. A
 * file's last-modified time acts as its access clock: read and write advance it through
 * nextAccessTime, and trim evicts the oldest files first. Only files ending in ".cache" count
 * toward the limits.
 */
package com.dalvilia.cktree.ui.tool.helper

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

class ToolPageFileCache(
    private val directory: File,
    private val maxEntryBytes: Long = MAX_ENTRY_BYTES,
    private val maxTotalBytes: Long = 4L * 1024 * 1024,
    private val maxEntries: Int = 32,
    private val currentTime: () -> Long = { System.currentTimeMillis() },
) {
    companion object {
        const val MAX_ENTRY_BYTES = 512L * 1024
    }

    init {
        // Clean up leftovers of interrupted writes: drop temporary files and restore orphaned backups.
        runCatching {
            directory.listFiles().orEmpty().forEach { file ->
                when {
                    file.name.endsWith(".cache.tmp") -> file.delete()
                    file.name.endsWith(".cache.bak") -> {
                        // For "x.cache.bak" this gives "x.cache"; if that target exists, the write
                        // finished and the backup is stale.
                        val target = File(directory, file.name.removeSuffix(".bak"))
                        if (target.exists()) file.delete() else file.renameTo(target)
                    }
                }
            }
            trim()
        }
    }

    private fun fileFor(key: String): File {
        val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(StandardCharsets.UTF_8))
        // Masking with 0xff turns negative bytes into two hex digits, so the 32-byte digest always
        // yields a 64-character name.
        val encoded = digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
        return File(directory, "$encoded.cache")
    }

    private fun files(): List<File> =
        directory.listFiles().orEmpty().filter { it.isFile && it.name.endsWith(".cache") }

    // Keeps access times strictly increasing so the most recently used entry always sorts last.
    private fun nextAccessTime(): Long {
        val currentTimeValue = currentTime()
        val newestCacheTime = files().maxOfOrNull(File::lastModified) ?: 0L
        // For example, with the clock at 1000 and the newest file at 1500, this returns 1501.
        return maxOf(currentTimeValue, newestCacheTime + 1L)
    }

    // Removes oversized entries, then evicts least recently used ones until the limits are met.
    private fun trim() {
        files().filter { it.length() > maxEntryBytes }.forEach(File::delete)
        val ordered = files().sortedBy(File::lastModified)
        var bytes = ordered.sumOf(File::length)
        var count = ordered.size
        ordered.forEach {
            // Once both limits are met, every newer file is kept; count and bytes drop only on a
            // successful delete, so a file that fails to delete pushes eviction on to the next
            // one.
            if (count <= maxEntries && bytes <= maxTotalBytes) return@forEach
            val size = it.length()
            if (it.delete()) {
                bytes -= size
                count--
            }
        }
    }

    @Synchronized
    fun read(key: String): String? = runCatching {
        val file = fileFor(key)
        val backup = File(directory, "${file.name}.bak")
        // A missing entry with a backup means a write stopped after moving the old file aside, so
        // the old value is restored.
        if (!file.exists() && backup.exists()) backup.renameTo(file)
        if (!file.isFile) return null
        if (file.length() > maxEntryBytes) {
            file.delete()
            return null
        }
        val bytes = FileInputStream(file).use { input ->
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            while (true) {
                val size = input.read(buffer)
                if (size < 0) break
                // Checking while streaming caps the bytes held in memory even if the file contains
                // more than length() reported.
                if (output.size() + size > maxEntryBytes) {
                    file.delete()
                    return null
                }
                output.write(buffer, 0, size)
            }
            output.toByteArray()
        }
        // A successful read marks the entry as newest, so trim evicts it last.
        file.setLastModified(nextAccessTime())
        String(bytes, StandardCharsets.UTF_8)
    }.getOrNull()

    @Synchronized
    fun write(key: String, value: String) {
        runCatching {
            if (value.length > maxEntryBytes) return
            val bytes = value.toByteArray(StandardCharsets.UTF_8)
            // A value larger than the total limit, or a zero entry limit, would only be evicted by
            // trim straight away, so nothing is written.
            if (bytes.size > maxEntryBytes || bytes.size > maxTotalBytes || maxEntries < 1) return
            if (!directory.isDirectory && !directory.mkdirs()) return
            val file = fileFor(key)
            val temporary = File(directory, "${file.name}.tmp")
            val backup = File(directory, "${file.name}.bak")
            try {
                FileOutputStream(temporary).use { it.write(bytes) }
                // If the direct rename fails, move the old entry aside as a backup and retry,
                // restoring the backup when the second attempt fails too.
                if (!temporary.renameTo(file)) {
                    if (backup.exists() && !backup.delete()) return
                    if (file.exists() && !file.renameTo(backup)) return
                    if (!temporary.renameTo(file)) {
                        backup.renameTo(file)
                        return
                    }
                }
                backup.delete()
                file.setLastModified(nextAccessTime())
                // The new file already has the newest time, so trim evicts older entries before
                // it.
                trim()
            } finally {
                // After a successful rename the temporary path no longer exists; this only removes
                // a temporary file left by a failed rename.
                temporary.delete()
            }
        }
    }
}
