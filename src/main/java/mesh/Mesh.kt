package mesh

/**
 * A projection mesh read by com.bumptech.glide.f_2.parseMeshes: its sub-meshes in file order
 * (media3's own Projection.Mesh is not public).
 */
class Mesh(@JvmField val subMeshes: Array<SubMesh?>)
