package mesh

/**
 * One sub-mesh of a projection mesh: texture id, vertex positions (3 floats each), texture
 * coordinates (2 floats each) and the GL draw mode, as parseMeshes decodes them.
 */
class SubMesh(
    @JvmField val textureId: Int,
    @JvmField val positions: FloatArray,
    @JvmField val textureCoordinates: FloatArray,
    @JvmField val mode: Int
)
