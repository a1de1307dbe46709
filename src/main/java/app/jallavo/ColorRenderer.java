/*
 * Sets up a renderer that feeds per-vertex colour data to the "VertexColor" shader attribute. The
 * constructor builds a ShadowMesh with two capacity-4 bounded lists, width 1 and four vertices.
 * setup then fills in that mesh's buffers, sizes the float arrays on colorParams and looks up the
 * attribute location. bindVertexAttributes reads vertexBuffer and colorLocation, so it relies on
 * setup having run first.
 */
package app.jallavo;

import android.opengl.GLES20;
import android.support.v4.media.session.q;

import com.google.firebase.messaging.p_2;

import app.cache.RenderBase;
import app.cache.ShaderProgram;

import java.nio.FloatBuffer;

public final class ColorRenderer extends RenderBase {
	public FloatBuffer vertexBuffer;
	public int colorLocation;

	public final p_2 colorParams;
	public final ShadowMesh vertexState;

	public ColorRenderer() {
		ShadowMesh shadow = new ShadowMesh();
		shadow.shadowPoints = new BoundedList(4, 0);
		shadow.shadowEdges = new BoundedList(4, 0);
		shadow.shadowWidth = 1.0f;
		shadow.session = new q(1);
		shadow.vertexCount = 4;
		vertexState = shadow;
		colorParams = new p_2(2, false);
	}

	@Override
	public final void bindVertexAttributes(ShaderProgram program) {
		int location = this.colorLocation;
		FloatBuffer buffer = this.vertexBuffer;
		// Four components per vertex with stride 0, meaning the values sit tightly packed in
		// vertexBuffer.
		GLES20.glVertexAttribPointer(location, 4, 5126, false, 0, buffer);
	}

	public final void setup(ShaderProgram program, boolean enabled) {
		ShadowMesh shadow = this.vertexState;
		shadow.flipped = enabled;
		(shadow.transform = new VertexFactory(0)).allocate(20);
		// allocateFloatBuffer takes a byte count, so 96 bytes hold 24 floats.
		shadow.vertexBuffer = GeometryUtils.allocateFloatBuffer(96);
		p_2 selection = this.colorParams;
		selection.w0 = new float[12];
		selection.x0 = new float[8];
		selection.y0 = new float[8];
		selection.z0 = new float[16];
		// 64 bytes give 16 floats, which is four vertices of four colour components each.
		this.vertexBuffer = GeometryUtils.allocateFloatBuffer(64);
		int location = GLES20.glGetAttribLocation(program.programId, "VertexColor");
		// Binding the queried location back to the same name takes effect only the next time the
		// program is linked.
		GLES20.glBindAttribLocation(program.programId, location, "VertexColor");
		this.colorLocation = location;
	}
}
