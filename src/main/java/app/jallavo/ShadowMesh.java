/*
 * Holds the shadow strip that JallaVoRenderer.updateCurl rebuilds: a four-corner source quad, its
 * edge points, their vertex buffer and count, and the edge index pairs.
 */
package app.jallavo;

import android.support.v4.media.session.q;

import java.nio.FloatBuffer;

/** Shadow quad.
 * 
 */
public final class ShadowMesh
{
	public boolean flipped;
	public float shadowWidth;
	// Number of points in the vertex buffer.
	public int vertexCount; 
	public q session;
	public VertexFactory transform;	
	public FloatBuffer vertexBuffer;
	public BoundedList shadowEdges;
	public BoundedList shadowPoints;
	
	public static final int [][] SHADOW_INDEX= new int [][] {{0,2}, {1,3}};
}
