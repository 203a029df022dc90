/*
 * Provides two helpers: md5 hashes a string's bytes and renders the digest as lowercase hex
 * through toHex, and readAll drains a Reader into a String.
 */
package app.util

import java.io.Reader
import java.io.StringWriter
import java.security.MessageDigest

class HashUtils {
    private fun toHex(bytes: ByteArray): String {
        val buffer = StringBuffer();
        for (b in bytes) {
            // Masking makes negative bytes unsigned, so -1 gives "ff".
            val hex = Integer.toHexString(b.toInt() and 0xff)
            // Pads single-digit values so each byte yields two hex characters, e.g. 0x0a gives
            // "0a" not "a".
            if (hex.length == 1) {
                buffer.append('0');
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    public fun md5(key: String): String {
        val md = MessageDigest.getInstance("MD5")
        md.update(key.toByteArray());
        return toHex(md.digest())
    }

    public fun readAll(reader: Reader): String {
        val writer = StringWriter();
        val buffer = CharArray(BufferSize.size());
        var size = reader.read(buffer);
        while (size != -1) {
            writer.write(buffer, 0, size)
            size = reader.read(buffer)
        }
        return writer.toString();
    }
}
