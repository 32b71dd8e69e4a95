/*
 * Supplies the neighbours for a depth-first search over class descriptors, looking up Java
 * analogues through the wrapped scale object.
 */
package org.spongycastle.math.ec

import kotlin.reflect.jvm.internal.impl.builtins.jvm.JvmBuiltInsCustomizer
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

// Neighbours of a class are the Java analogues of its supertypes.
class ScaleXPointMap(val scale: Any) : DFS.Neighbors<Any> {
    override fun getNeighbors(o: Any): Iterable<Any> {
        // The casts throw ClassCastException unless scale is a JvmBuiltInsCustomizer and each node
        // is a ClassDescriptor.
        val cls = scale as JvmBuiltInsCustomizer
        val descriptor = o as ClassDescriptor
        val list = descriptor.typeConstructor.supertypes
        val arrayList = ArrayList<Any>()
        for (kotlinType in list) {
            // Supertypes not declared by a class, or with no Java analogue, are skipped.
            val original = kotlinType.constructor.declarationDescriptor?.original as? ClassDescriptor
            val lazyJavaClassDescriptor = original?.let { cls.getJavaAnalogue(it) }
            if (lazyJavaClassDescriptor != null) {
                arrayList.add(lazyJavaClassDescriptor)
            }
        }
        return arrayList
    }
}
