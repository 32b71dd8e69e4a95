/*
 * Converts byte arrays of one, two or three dimensions to short arrays and back, and compares
 * short arrays of one or two dimensions. Widening treats each byte as unsigned, 0 to 255.
 * Narrowing keeps the low 8 bits, so widening and then narrowing gives back the original bytes.
 * Multi-dimensional forms allocate rectangular arrays shaped by the first element at each level.
 */
package kotlinx.serialization.json

import com.google.android.gms.internal.measurement.zzmz
import com.google.android.gms.measurement.internal.zzfh
import java.lang.reflect.Array as ReflectArray

class JsonSchemaCacheKt : zzfh {
    override fun zza(): Any = zzmz.zzat()

    companion object {
        // Bytes are widened as unsigned values
        @JvmStatic
        fun convertArray(bytes: ByteArray): ShortArray {
            val shorts = ShortArray(bytes.size)
            for (i in bytes.indices) {
                // Masking with 0xff drops sign extension: byte -1 becomes 255 and byte 127 stays
                // 127.
                shorts[i] = (bytes[i].toInt() and 0xff).toShort()
            }
            return shorts
        }

        // Compares every element without stopping at the first difference
        @JvmStatic
        fun equals(left: ShortArray, right: ShortArray): Boolean {
            if (left.size != right.size) {
                return false
            }
            var result = true
            // Walks from the last index down to 0. Equal-length arrays are always scanned in full
            // before the result is returned.
            for (i in left.size - 1 downTo 0) {
                result = result and (left[i] == right[i])
            }
            return result
        }

        @JvmStatic
        fun convertArray(bytes: Array<ByteArray>): Array<ShortArray> {
            // The shape comes from the outer size and the first row, so the outer array must be
            // non-empty. Each row is read only up to the first row's length, so every row must be
            // at least that long.
            val dims = intArrayOf(bytes.size, bytes[0].size)
            // A single newInstance call with two dimensions allocates every row, so each shorts[i]
            // exists before it is filled.
            val shorts = ReflectArray.newInstance(java.lang.Short.TYPE, *dims) as Array<ShortArray>
            for (i in bytes.indices) {
                for (j in 0 until bytes[0].size) {
                    shorts[i][j] = (bytes[i][j].toInt() and 0xff).toShort()
                }
            }
            return shorts
        }

        @JvmStatic
        fun equals(left: Array<ShortArray>, right: Array<ShortArray>): Boolean {
            if (left.size != right.size) {
                return false
            }
            var result = true
            for (i in left.size - 1 downTo 0) {
                // Rows are compared with the one-dimensional equals. A length mismatch in any row
                // makes the result false without throwing.
                result = result and equals(left[i], right[i])
            }
            return result
        }

        @JvmStatic
        fun convertArray(bytes: Array<Array<ByteArray>>): Array<Array<ShortArray>> {
            val first = bytes[0]
            // The depth and width of every block come from bytes[0] and bytes[0][0], so both must
            // be non-empty. Later blocks are read only up to those sizes.
            val dims = intArrayOf(bytes.size, first.size, first[0].size)
            val shorts = ReflectArray.newInstance(java.lang.Short.TYPE, *dims) as Array<Array<ShortArray>>
            for (i in bytes.indices) {
                for (j in 0 until bytes[0].size) {
                    for (k in 0 until bytes[0][0].size) {
                        shorts[i][j][k] = (bytes[i][j][k].toInt() and 0xff).toShort()
                    }
                }
            }
            return shorts
        }

        @JvmStatic
        fun convertArray(shorts: ShortArray): ByteArray {
            val bytes = ByteArray(shorts.size)
            for (i in shorts.indices) {
                // toByte keeps the low 8 bits: 255 becomes -1 and 256 becomes 0.
                bytes[i] = shorts[i].toByte()
            }
            return bytes
        }

        @JvmStatic
        fun convertArray(shorts: Array<ShortArray>): Array<ByteArray> {
            // As in the byte-to-short form, the shape comes from the first row and the outer array
            // must be non-empty.
            val dims = intArrayOf(shorts.size, shorts[0].size)
            val bytes = ReflectArray.newInstance(java.lang.Byte.TYPE, *dims) as Array<ByteArray>
            for (i in shorts.indices) {
                for (j in 0 until shorts[0].size) {
                    bytes[i][j] = shorts[i][j].toByte()
                }
            }
            return bytes
        }

        @JvmStatic
        fun convertArray(shorts: Array<Array<ShortArray>>): Array<Array<ByteArray>> {
            val first = shorts[0]
            val dims = intArrayOf(shorts.size, first.size, first[0].size)
            // A single newInstance call builds the full three-level byte array, whose sizes come
            // from shorts[0] and shorts[0][0].
            val bytes = ReflectArray.newInstance(java.lang.Byte.TYPE, *dims) as Array<Array<ByteArray>>
            for (i in shorts.indices) {
                for (j in 0 until shorts[0].size) {
                    for (k in 0 until shorts[0][0].size) {
                        bytes[i][j][k] = shorts[i][j][k].toByte()
                    }
                }
            }
            return bytes
        }
    }
}
