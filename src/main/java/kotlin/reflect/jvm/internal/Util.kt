/*
 * Static helpers exposed for Java callers through @JvmStatic. InlinePrimitiveDescriptor wraps a
 * serializer in an InlineClassDescriptor. The backing GeneratedSerializer stub answers only
 * childSerializers, and its descriptor, serialize and deserialize throw IllegalStateException
 * through error. checkBuilderRequirement throws IllegalStateException when a required value is
 * null. The two checkNotNull helpers throw NullPointerException on null. valueIterator walks a
 * SparseArrayCompat's values in index order.
 */
package kotlin.reflect.jvm.internal

import androidx.collection.SparseArrayCompat
import com.google.android.gms.internal.measurement.zzmz
import com.google.android.gms.measurement.internal.zzfh
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.InlineClassDescriptor

class Util : zzfh {
    override fun zza(): Any = zzmz.zzag().toInt()

    companion object {
        @JvmStatic
        fun <T> InlinePrimitiveDescriptor(
            name: kotlin.String,
            serializer: KSerializer<T>
        ): InlineClassDescriptor = InlineClassDescriptor(name, object : GeneratedSerializer<Any?> {
            // Only the child serializer is needed to describe the inline primitive
            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(serializer)

            override val descriptor: SerialDescriptor
                get() = error("unsupported")

            override fun serialize(encoder: Encoder, value: Any?) {
                error("unsupported")
            }

            override fun deserialize(decoder: Decoder): Any? {
                error("unsupported")
            }
        })

        @JvmStatic
        fun checkBuilderRequirement(o: Any?, c: Class<*>) {
            if (o == null) {
                // For a required class whose canonical name is a.B, the message reads "a.B must be
                // set".
                throw IllegalStateException(c.canonicalName + " must be set")
            }
        }

        @JvmStatic
        fun <T> SparseArrayCompat<T>.valueIterator(): Iterator<T> = object : Iterator<T> {
            // Shared position for hasNext and next. Each iterator starts at 0 and moves forward by
            // one per next call.
            var index = 0

            // size() is read on every check, so the bound follows the array's current size.
            override fun hasNext(): Boolean = index < size()

            override fun next(): T = valueAt(index++)
        }

        @JvmStatic
        fun checkNotNullFromComponent(component: Any?) {
            if (component == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable component method")
            }
        }

        @JvmStatic
        fun checkNotNullFromProvides(`object`: Any?) {
            if (`object` == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }
    }
}
