/*
 * Supplies a shared neighbour function for depth-first walks over value parameters. Each step
 * moves to the originals of the parameters a parameter overrides. A static helper appends any
 * value to an Appendable.
 */
package com.google.android.gms.ads

import java.io.IOException
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

open class zzb : DFS.Neighbors<ValueParameterDescriptor> {

    companion object {
        @JvmField
        val INSTANCE = zzb()

        /**
         * The order of checks matters. A given transform wins, even for null or text. Otherwise
         * null and CharSequence are appended as text, which Appendable writes as "null" for null,
         * a Char as one character, and anything else through toString().
         */
        @JvmStatic
        @Throws(IOException::class)
        fun appendElement(sb: Appendable, element: Any?, charSequenceT: ((Any?) -> CharSequence?)?) {
            if (charSequenceT != null) {
                sb.append(charSequenceT.invoke(element))
            } else if (element == null || element is CharSequence) {
                sb.append(element as CharSequence?)
            } else if (element is Char) {
                sb.append(element)
            } else {
                sb.append(element.toString())
            }
        }
    }

    // A parameter's neighbours are the originals of the parameters it overrides
    override fun getNeighbors(current: ValueParameterDescriptor): Iterable<ValueParameterDescriptor> {
        val overriddenDescriptors = current.overriddenDescriptors
        return overriddenDescriptors.map { it.original }
    }
}
