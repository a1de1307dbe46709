/*
 * Produces a value on demand from one stored argument, with kind choosing the product: a MetaPath
 * from a string, a descriptor resolved from a spec and its parts, or an object descriptor for
 * kotlin.Unit. Each call builds anew.
 */
package navigation.backstack

import builders.DescriptorBuilders
import descriptors.Descriptor
import descriptors.DescriptorKind
import descriptors.DescriptorSpec
import descriptors.support.DescriptorSupport
import jsonsupport.DescriptorBuildAction
import app.reader.render.MetaPath

/**
 * Supplier shared by several call sites; [kind] selects what is produced
 * from [value].
 */
class FactorySupplier(
    val kind: Int,
    val value: Any?
) : () -> Any? {
    override fun invoke(): Any? {
        // Any kind other than 0 or 1, negatives included, builds the kotlin.Unit descriptor.
        when (kind) {
            0 -> {
                // A value of the wrong type for its kind throws ClassCastException here.
                val uriPattern = value as String
                return MetaPath(uriPattern, null, null)
            }
            1 -> {
                val spec = value as DescriptorSpec
                return DescriptorSupport.resolve(spec, spec.parts)
            }
            else -> return DescriptorBuilders.build(
                "kotlin.Unit",
                DescriptorKind.OBJECT,
                arrayOf<Descriptor>(),
                DescriptorBuildAction(17, value as com.kakao.sdk.common.json.c_2)
            )
        }
    }
}
