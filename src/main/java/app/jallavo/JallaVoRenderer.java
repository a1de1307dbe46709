/*
 * Turns a touch point and a target direction into a page-curl triangle strip and a shadow strip,
 * then draws the shadow, the current page and the page behind it with GLES20. setCurrentPage and
 * setNextPage store the page images and refit pageSize when the image size changes; updateLayout
 * and updatePage turn that fit into pageWidth, pageHeight and quad sizes and then call updateCurl.
 * onDrag advances flipAnimation.offset by the elapsed time and moves touchPoint.x left or right,
 * then calls updateCurl, which rebuilds the CurlState owned by curlMesh and the shadow buffers in
 * place. draw does nothing until bindPrograms has run on the GL thread and set frontRenderer.
 */
package app.jallavo;

import static android.opengl.GLES20.GL_BLEND;
import static android.opengl.GLES20.GL_CCW;
import static android.opengl.GLES20.GL_CULL_FACE;
import static android.opengl.GLES20.GL_CW;
import static android.opengl.GLES20.GL_DEPTH_TEST;
import static android.opengl.GLES20.GL_ONE;
import static android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA;
import static android.opengl.GLES20.glBlendFunc;
import static android.opengl.GLES20.glDisable;
import static android.opengl.GLES20.glEnable;
import static android.opengl.GLES20.glFrontFace;
import static android.opengl.GLES20.glUniform1f;
import static android.opengl.GLES20.glUniform1i;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Handler;
import android.support.v4.media.session.q;

import com.google.firebase.messaging.p_2;

import java.nio.FloatBuffer;

import app.cache.IdGenerator;
import app.cache.ShaderProgram;
import app.collection.CollectionItem;
import app.background.AppConstants;
import app.reader.page.BookView;
import app.reader.page.NotifyTask;
import app.reader.page.PageNavigator;
import app.render2.CameraState;
import app.scene.SettingManager;
import app.viewer.state.FitScale;
import app.viewer.state.ScrollState;

public final class JallaVoRenderer {

    // Page quad corners, used in two page mode.
    public static final Vec2[] QUAD_VERTICES = new Vec2[] {
            new Vec2(1.0f, 1.0f),
            new Vec2(1.0f, -1.0f),
            new Vec2(-1.0f, 1.0f),
            new Vec2(-1.0f, -1.0f)
    };
    
    // Page quad corners for single page mode, spanning x=-3~1.
    public static final Vec2[] BACK_VERTICES = new Vec2[] {
            new Vec2(1.0f, 1.0f),
            new Vec2(1.0f, -1.0f),
            new Vec2(-3.0f, 1.0f),
            new Vec2(-3.0f, -1.0f)
    };

    /**
     * Half of the fitted scale times 10, set by updateLayout and updatePage; a scaleX of 0.8 gives
     * a pageWidth of 4.
     */
    public float pageWidth;
    public float pageHeight;

    /**
     * Owns the CurlState (its mesh field) that updateCurl rebuilds; pageBuffer refers to this same
     * object.
     */
    public MeshDrawer curlMesh;
    public ColorRenderer shadowMesh;
    /**
     * Curl position in page units; it starts at x 1, the right page edge, and onDrag moves it by
     * steps.
     */
    public Vec2 touchPoint;
    /**
     * Normalized into curlDirection on each rebuild; the starting value (-1, 0) gives a flip axis
     * angle of 0.
     */
    public Vec2 targetPoint;
    public Vec2 curlDirection;
    /**
     * Point on the curl axis, written by GeometryUtils.resolveCollision and used as the origin of
     * the axis space.
     */
    public Vec2 curlResult;
    /**
     * Touch and target seen by the last rebuild; updateCurl returns early while both match, and a
     * NaN x makes the next call rebuild.
     */
    public Vec2 prevTouch;
    public Vec2 prevTarget;

    /**
     * Set by updateCurl and startCurl; it selects the shader mode in draw and whether the shadow
     * pass runs.
     */
    public boolean shadowVisible;

    /**
     * Given to each page image as its item in setCurrentPage and setNextPage.
     */
    public CollectionItem pageTexture;
    public IdGenerator currentPage;
    public IdGenerator nextPage;

    /**
     * Chooses the quad passed to resolveCollision, the mode value of the second pass and whether
     * that pass draws nextPage.
     */
    public boolean twoPageMode;

    public boolean depthTest;

    // Draws the shadow behind the curl when it is visible.
    public boolean hasShadow;

    /**
     * Both are null until bindPrograms succeeds; draw checks frontRenderer before touching GL
     * state.
     */
    public ShaderProgram frontRenderer;
    public ShaderProgram shadowRenderer;
    /**
     * Holds only shadowMesh.
     */
    public ColorRenderer[] meshes;
    public MeshDrawer pageBuffer;

    // Shader Program attributes.
    public float pageAspect;
    /**
     * Uniform locations read from the page program in bindPrograms; they are meaningless before it
     * runs.
     */
    public int uModeLocation;
    public int uOpacityLocation;
    public int uFlipLocation;
    public boolean flipVertical;

    /**
     * Its fit(pageAspect, ratio) call produces the scaleX and scaleY that the layout methods turn
     * into page units.
     */
    public FitScale pageSize;
    public float pageScale;
    /**
     * Entry 0 is the model passed to uploadMatrices for both the shadow and the pages; entry 1 is
     * sized 1.5 times larger.
     */
    public SettingManager[] pageQuads;
    /**
     * Flip progress holder: offset runs from 0 to 1, scale divides each time step, pageIndex 1
     * means a flip is under way, and dirty marks that an end was reached.
     */
    public ScrollState flipAnimation;

    /** Current page flip progress (0..1). Returns 0 when there is no flip animation. */
    public final float getProgress() {
        // onDrag keeps offset clamped to the range 0 to 1.
        return flipAnimation == null ? 0f : flipAnimation.offset;
    }

    /** Updates page size (in unit size) and rebuilds the curl. */
    public void updateLayout() {
        this.pageWidth = this.pageSize.scaleX * 10f / 2f;
        this.pageHeight = this.pageSize.scaleY * 10f / 2f;

        this.pageQuads[0].setSize(this.pageWidth, this.pageWidth);
        // 15/2 against the 10/2 above makes the second quad 1.5 times the page; a scaleX of 0.8
        // gives w 6.
        float w = this.pageSize.scaleX * 15f / 2f;
        float h = this.pageSize.scaleY * 15f / 2f;
        this.pageQuads[1].setSize(w, h);
        // h / w equals scaleY / scaleX, the same ratio that updateCurl later writes from
        // pageHeight / pageWidth, so a mesh built before the next rebuild already has the right
        // height.
        if (this.curlMesh.mesh != null) {
            this.curlMesh.mesh.aspectRatio = (float) h / w;
            // Clearing the cached touch forces the following updateCurl to rebuild even though the
            // touch itself has not moved.
            this.prevTouch.x = Float.NaN;
            this.updateCurl();
        }
    }

    /** Fits the page size to the current page image and rebuilds the quads and the curl. */
    public void updatePage(float pageWidth) {

        IdGenerator bit = this.currentPage;
        // Height over width of the current image, 0 when there is none; an image 800 wide and 1200
        // high gives 1.5.
        float fit_ratio = (bit != null ? (float) bit.height / (float) bit.width : 0f);
        this.pageSize.fit(this.pageAspect, fit_ratio);

        this.pageWidth = this.pageSize.scaleX * 10f / 2f;
        this.pageHeight = this.pageSize.scaleY * 10f / 2f;

        this.pageQuads[0].setSize(this.pageWidth, this.pageWidth);
        float w = this.pageSize.scaleX * 15f / 2f;
        float h = this.pageSize.scaleY * 15f / 2f;
        this.pageQuads[1].setSize(w, h);
        // prevTouch is not cleared here, so the mesh is rebuilt only if the touch or target
        // changed since the last rebuild.
        this.updateCurl();

    }

    /** Draws the shadow, the current page and the flipping page.
     *
     * @param viewMatrix View transformation matrix
     */
    public void draw(CameraState viewMatrix) {
        // Programs come from bindPrograms on the GL thread; until then nothing is drawn.
        if (this.frontRenderer == null || this.pageBuffer == null) return;

        // Shadow pass: depth testing is off so the shadow is never hidden by the pages, and the
        // blend adds the shadow color over what is below, weighted by one minus its alpha.
        if (this.hasShadow && this.shadowVisible) {
            glDisable(GL_DEPTH_TEST);
            this.shadowRenderer.use();
            this.shadowRenderer.uploadMatrices(this.pageQuads[0], viewMatrix);
            this.shadowRenderer.bindMesh(this.shadowMesh);
            glEnable(GL_CULL_FACE);
            glFrontFace(GL_CW);
            glEnable(GL_BLEND);
            glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
            // The per-vertex color array is enabled only for this draw, then disabled again so the
            // page program does not read it.
            GLES20.glEnableVertexAttribArray(this.shadowMesh.colorLocation);
            // Drawn as a triangle strip of the points updateCurl stored, at most four in the shown
            // code.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, this.shadowMesh.vertexCount);
            GLES20.glDisableVertexAttribArray(this.shadowMesh.colorLocation);
            glDisable(GL_BLEND);
            // All attribute arrays of the shadow program are switched off before the page program
            // takes over.
            GLES20.glDisableVertexAttribArray(this.shadowRenderer.texCoordLocation);
            GLES20.glDisableVertexAttribArray(this.shadowRenderer.positionLocation);
            GLES20.glDisableVertexAttribArray(this.shadowRenderer.normalLocation);
        }
        
        if (this.depthTest) {
            glEnable(GL_DEPTH_TEST);
        } else {
            glDisable(GL_DEPTH_TEST);
        }
        
        // Render current page
        glEnable(GL_CULL_FACE);
        this.frontRenderer.use();
        this.frontRenderer.uploadMatrices(this.pageQuads[0], viewMatrix);
        // 1 while a curl is shown, 0 for a flat page.
        glUniform1i(this.uModeLocation, this.shadowVisible ? 1 : 0);
        glUniform1f(this.uOpacityLocation, 0.1f);
        
        // Disable blending for opaque drawing
        glDisable(GL_BLEND);
        // With face culling on, this first pass keeps only triangles wound counter-clockwise, the
        // front side of the page mesh.
        glFrontFace(GL_CCW);
        if (this.flipVertical) {
            glUniform1i(this.uFlipLocation, 1);
        }

        // 1 while the page texture is not loaded
        int isTexLoad = this.currentPage != null && this.currentPage.textureId != -1 ? 0 : 1;
        glUniform1i(this.uFlipLocation, isTexLoad);
        this.frontRenderer.bindTexture(this.currentPage);
        // The front texture coordinates are chosen for the front side; the second pass may switch
        // to the back set.
        this.curlMesh.texCoordBuffer = this.curlMesh.mesh.frontTexBuffer;
        this.frontRenderer.bindMesh(this.pageBuffer);
        this.curlMesh.draw();

        if (this.flipVertical) {
            glDisable(GL_BLEND);
        }

        // Mode for the second pass: 1 in two page mode and 2 in single page mode while the curl is
        // visible, 0 otherwise.
        if (this.twoPageMode) {
            int isCtxLoad = this.shadowVisible ? 1 : 0;
            glUniform1i(this.uModeLocation, isCtxLoad);
        } else {
            int isCtxLoad = this.shadowVisible ? 2 : 0;
            glUniform1i(this.uModeLocation, isCtxLoad);
        }

        // The same mesh is drawn again with clockwise front faces, so culling now keeps only the
        // triangles the first pass dropped, the back of the curled part.
        glFrontFace(GL_CW);
        if (this.twoPageMode) {
            // If the next page has no texture the flag becomes 1; otherwise the flag left by the
            // current page is kept.
            isTexLoad = this.nextPage != null && this.nextPage.textureId != -1 ? isTexLoad : 1;
            glUniform1i(this.uFlipLocation, isTexLoad);
            this.frontRenderer.bindTexture(this.nextPage);
            this.curlMesh.texCoordBuffer = this.curlMesh.mesh.frontTexBuffer;
            // The back coordinates replace the front ones whenever their buffer exists; the
            // constructor always allocates it.
            if (this.curlMesh.mesh.backTexBuffer != null) {
                this.curlMesh.texCoordBuffer = this.curlMesh.mesh.backTexBuffer;
            }
            this.frontRenderer.bindMesh(this.pageBuffer);
            this.curlMesh.draw();
        } else {
            // In single page mode the back side shows the current page again, with the texture
            // coordinates left from the first pass.
            this.frontRenderer.bindTexture(this.currentPage);
            this.curlMesh.draw();
        }

        // Blending off, culling on and all page attribute arrays disabled leave a known state for
        // whatever draws next.
        glDisable(GL_BLEND);
        glEnable(GL_CULL_FACE);
        GLES20.glDisableVertexAttribArray(this.frontRenderer.texCoordLocation);
        GLES20.glDisableVertexAttribArray(this.frontRenderer.positionLocation);
        GLES20.glDisableVertexAttribArray(this.frontRenderer.normalLocation);
    }

    /** Set current page image and refit the layout when its size changes.
     * @param bit Image
     */
    public synchronized void setCurrentPage(IdGenerator bit) {
        // The old size is read before the page is replaced; with no previous page it counts as 0
        // by 0, so the first page always triggers a refit.
        int fix_width = this.currentPage != null ? this.currentPage.width : 0;
        int fix_height = this.currentPage != null ? this.currentPage.height : 0;
        // bit must not be null; its size is read directly.
        int img_out_width = bit.width;
        int img_out_height = bit.height;        
        this.currentPage = bit;

        {
            this.currentPage.item = pageTexture;
        }

        {
            // The page's flip state is reset: mode 1 drops to 0, scale goes back to 0.4 and
            // pageIndex 1 with animating false puts it in the forward-moving state that onDrag
            // advances.
            ScrollState cal = (ScrollState) this.currentPage.flipState;
            if (cal.mode == 1) {
                cal.mode = 0;
            }
            cal.scale = 0.4f;
            cal.pageIndex = 1;
            cal.animating = false;
        }

        // Refit only on a size change; a new 800 by 1200 image after an 800 by 1000 one gives
        // ratio 1.5 and a new layout.
        if (fix_width != img_out_width || fix_height != img_out_height) {
            float ratio = (float) img_out_height / img_out_width;
            this.pageSize.fit(this.pageAspect, ratio);
            this.updateLayout();
        }
    }

    /** Set next page.
     * @param next  Image for next page
     */
    public synchronized void setNextPage(IdGenerator next) {
        // A null next page counts as 0 by 0, so clearing it after a sized page also triggers a
        // refit.
        int pre_width = this.nextPage != null ? this.nextPage.width : 0;
        int pre_height = this.nextPage != null ? this.nextPage.height : 0;
        int next_width = next != null ? next.width : 0;
        int next_height = next != null ? next.height : 0;
        this.nextPage = next;

        {
            if (next != null) this.nextPage.item = this.pageTexture;
        }

        {
            if (this.nextPage != null) {
                ScrollState calculator = (ScrollState)this.nextPage.flipState;
                if (calculator.mode == 1) {
                    calculator.mode = 0;
                }
                calculator.scale = 0.4f;
                calculator.pageIndex = 1;
                calculator.animating = false;
            }
        }

        if (pre_width != next_width || pre_height != next_height) {
            // The fit always uses the current page's ratio, not the next page's; with no current
            // page it is 0.
            float ratio = this.currentPage != null ? (float) this.currentPage.height / this.currentPage.width : 0f;
            this.pageSize.fit(this.pageAspect, ratio);
            this.updateLayout();
        }
    }

    /** Advances the flip animation by the elapsed time and moves the curl.
     * @param progress elapsed time
     */
    public void onDrag(float progress) {
        if (this.flipAnimation != null) {
            // Steps longer than 0.3 are replaced by 0.01, so a long pause moves the flip only a
            // little; a step of 0.5 becomes 0.01.
            float ratio = progress > 0.3f ? 0.01f : progress;
            // In mode 1 the offset is left alone here.
            if (this.flipAnimation.mode != 1) {
                // dirty was set when the offset hit 0 or 1 on the previous call; the end state is
                // stored in pageIndex (0 after a backward run, 2 after a forward run) and the
                // reader is notified once.
                if (this.flipAnimation.dirty) {
                    if (this.flipAnimation.animating) {
                        this.flipAnimation.pageIndex = 0;
                    } else {
                        this.flipAnimation.pageIndex = 2;
                    }
                    this.flipAnimation.dirty = false;
                    PageNavigator item = this.flipAnimation.target;
                    if (item != null) {
                        BookView view = item.reader;
                        int mode = AppConstants.mode;
                        Handler handler = view.handler;
                        // These tasks run later on the view's handler, in the order they are
                        // posted; the cache refresh and listener call run immediately on this
                        // thread.
                        handler.post(new NotifyTask(view, 2, (byte) 0));
                        handler.post(new NotifyTask(view, 1, (byte) 0));
                        view.pageCache.refresh();
                        if (view.listener != null) view.listener.onPageChanged(view.currentPage);
                        handler.post(new NotifyTask(view, 3, (byte) 0));
                    }
                }
                // Only pageIndex 1 moves the offset; a step of 0.016 with scale 0.4 adds 0.04, so
                // about 25 steps cover a whole flip, and animating makes the step negative.
                if (this.flipAnimation.pageIndex == 1) {
                    this.flipAnimation.offset = this.flipAnimation.offset + (!this.flipAnimation.animating
                            ? ratio / this.flipAnimation.scale : (-ratio) / this.flipAnimation.scale);
                    // Clamping at either end sets dirty, which the next call turns into the end
                    // state and notifications.
                    if (this.flipAnimation.offset < 0f) {
                        this.flipAnimation.offset = 0f;
                        this.flipAnimation.dirty = true;
                    }
                    if (this.flipAnimation.offset > 1f) {
                        this.flipAnimation.offset = 1f;
                        this.flipAnimation.dirty = true;
                    }
                }
            }
        }
        if (this.flipAnimation.pageIndex == 1) {
            // This uses the same clamped step as the progress. For example, 0.016 / 0.4 * 2 =
            // 0.08 moves the touch point left by 0.08, or 0.16 in single page mode, whose quad
            // spans x -3..1 instead of -1..1.
            float ydrag = (!this.flipAnimation.animating ? (progress > 0.3f ? 0.01f : progress) : -(progress > 0.3f ? 0.01f : progress)) / this.flipAnimation.scale;
            ydrag *= 2f;
            float xdrag = (!this.twoPageMode ? ydrag * 2f : ydrag);
            // Starting from x 1, 25 steps of 0.08 bring the touch to -1 in two page mode, and 25
            // steps of 0.16 bring it to -3 in single page mode, the left edge of each quad.
            float destX = this.touchPoint.x + (-xdrag);
            this.touchPoint.x = destX;
            this.updateCurl();
        }
    }

    /**
     * Recalculate curl and shadow geometry.
     */
    public void updateCurl() {

        // Early return if touch state unchanged
        if (prevTouch.equals(touchPoint) && prevTarget.equals(targetPoint)) return;
        
        // The cache is updated before the rebuild so a repeated call with the same input returns
        // at the check above.
        prevTouch.x = touchPoint.x;
        prevTouch.y = touchPoint.y;

        prevTarget.x = targetPoint.x;
        prevTarget.y = targetPoint.y;

        final CurlState curlVerticesSet = curlMesh.mesh;

        // Full curl width; it is scaled down near the start and end of the flip.
        final float pageBendRadius = 0.9f;
        curlVerticesSet.bendRadius = pageBendRadius;

        // The bend fades out towards both ends of the flip.
        float progress;
        // Progress maps the touch x across the page span: (x + 1) / 2 for -1..1, (x + 3) / 4 for
        // -3..1; a full-page touch at x -1 gives 0.5.
        if (curlVerticesSet.halfPage) {
            progress = (touchPoint.x + 1f) / 2f;
        } else {
            progress = (touchPoint.x + 3f) / 4f;
        }

        if (progress >= 0f && progress <= 1f)
        {
            // The sine peaks at mid-flip; progress 0.5 keeps the full 0.9, while progress 1 gives
            // a float sine just above 0, which the check below turns into 0.
            float curlFadeFactor = (float) Math.sin(progress * Math.PI);
            curlVerticesSet.bendRadius *= curlFadeFactor;
            if (curlVerticesSet.bendRadius < 0.0001) {
                curlVerticesSet.bendRadius = 0f;
            }
        }
        else {
            // A touch outside the page span leaves the page flat.
            curlVerticesSet.bendRadius = 0f;
        }

        // ---- Calculate direction vector ----
        curlDirection.x = targetPoint.x;
        curlDirection.y = targetPoint.y;
        // The direction must have unit length because acos below needs its x in the range -1 to 1.
        curlDirection.normalize();
        
        // Half of the faded curl width is passed on to resolveCollision.
        float preventNonBlocked = curlMesh.mesh.bendRadius / 2f;

        if (this.twoPageMode) {
            GeometryUtils.resolveCollision(touchPoint, curlDirection, curlResult, QUAD_VERTICES, preventNonBlocked);
        } else {
            GeometryUtils.resolveCollision(touchPoint, curlDirection, curlResult, BACK_VERTICES, preventNonBlocked);
        }

        // Half page height over half page width, the y extent of the page quad built below.
        float aspect = this.pageHeight / this.pageWidth;
        curlMesh.mesh.aspectRatio = aspect;
        // ---- Calculate the flip axis angle ----
        float axisAngle = (float) Math.acos(-this.curlDirection.x);
        if (this.curlDirection.y < 0) {
            axisAngle = -axisAngle;
        }

        // Snap to exactly zero when very near
        float EPS = 0.001f;
        // Tiny angles become exactly 0 so the exact comparisons in the shadow test can match.
        if (axisAngle < EPS && axisAngle > -EPS) {
            axisAngle = 0f;
        }

        // Clamp pointOnLine.x to exactly 1.0 if very close
        if (this.curlResult.x < 1.001f && this.curlResult.x > 0.999f) {
            this.curlResult.x = 1.0f;
        }

        // No shadow when the axis is straight and lies on a page edge.
        this.shadowVisible = axisAngle != 0.0f || (this.curlResult.x != 1.0f 
            && this.curlResult.x != -1.0f);

        // ---- Rebuild mesh geometry ----
        final Vec2 pointOnLine = this.curlResult;
        final VertexFactory vertexPool = curlVerticesSet.vertexPool;
        // The pool index, the vertex count and the list sizes are all reset, so each rebuild
        // starts from empty lists.
        vertexPool.index = 0;
        final float bendRadius = curlVerticesSet.bendRadius;
        curlVerticesSet.vertexCount = 0;
        curlVerticesSet.outputVertices.size = 0;
        final boolean halfPage = curlVerticesSet.halfPage;

        final RectF texRect = curlVerticesSet.texRect;
        // The right, top and bottom texture edges are used as is; a texRect.right of 1 gives u 1.
        float rTexRight = texRect.right;
        float rTexTop = texRect.top;
        float rTexBottom = texRect.bottom;
        float tTexLe;
        float lPosX;
        // A half page starts at x 0 and samples the texture from u 0.5; a full page starts at x -1
        // and samples from u 0.
        if (halfPage) {
            tTexLe = 0.5f;
            lPosX = 0.0f;
        } else {
            tTexLe = 0.0f;
            lPosX = -1.0f;
        }

        // With the axis point at or right of x 1 the page is uncurled and the else branch emits
        // the plain quad.
        if (!(pointOnLine.x >= 1f)) {
            final BoundedList baseVertices = curlVerticesSet.rectVertices;
            baseVertices.size = 0;
            // Corners go in as left bottom, left top, right bottom, right top; aspectRatio is the
            // half height.
            baseVertices.add(vertexPool.createVertex(lPosX, -curlVerticesSet.aspectRatio, tTexLe, rTexBottom));
            baseVertices.add(vertexPool.createVertex(lPosX, curlVerticesSet.aspectRatio, tTexLe, rTexTop));
            baseVertices.add(vertexPool.createVertex(1.0f, -curlVerticesSet.aspectRatio, rTexRight, rTexBottom));
            baseVertices.add(vertexPool.createVertex(1.0f, curlVerticesSet.aspectRatio, rTexRight, rTexTop));

            // Move the curl axis to x=0 and rotate it to vertical.
            for (int i = 0; i < baseVertices.size; i++) {
                CurlVertex v = (CurlVertex) baseVertices.get(i);
                // After this translate and rotate the axis lies on x 0, so a vertex's x is its
                // signed distance from the axis, with the flat part at x 0 or less.
                v.translate(-pointOnLine.x, -pointOnLine.y);
                v.rotate(axisAngle);
            }

            // Sort the corners by x ascending, ties by y descending.
            for (int i = 0; i < baseVertices.size; i++) {
                CurlVertex first = (CurlVertex) baseVertices.get(i);
                for (int j = i; j < baseVertices.size; j++) {
                    CurlVertex second = (CurlVertex) baseVertices.get(j);
                    if (first.x == second.x) {
                        if (first.y < second.y) {
                            CurlVertex swap = curlVerticesSet.swapVertex;
                            swap.set(first);
                            first.set(second);
                            second.set(swap);
                        }
                    } else if (first.x > second.x) {
                        CurlVertex swap = curlVerticesSet.swapVertex;
                        swap.set(first);
                        first.set(second);
                        second.set(swap);
                    }
                }
            }

            // Within each pair of equal x, order by y ascending.
            for (int i = 0; i < baseVertices.size; i += 2) {
                CurlVertex first = (CurlVertex) baseVertices.get(i);
                CurlVertex second = (CurlVertex) baseVertices.get(i + 1);
                if (first.x == second.x && first.y > second.y) {
                    CurlVertex swap = curlVerticesSet.swapVertex;
                    swap.set(first);
                    first.set(second);
                    second.set(swap);
                }
            }

            // After sorting, index 3 holds the largest x, the far edge of the curled part.
            float lastX = ((CurlVertex) baseVertices.get(3)).x;  // 3: right-most vertex

            // Create the flat part left of the curl axis.
            final boolean bIsATriangle = ((CurlVertex) baseVertices.get(0)).x == ((CurlVertex) baseVertices.get(1)).x;
            int intersectionStart = bIsATriangle ? 2 : 1;
            final int[][] indexMap = CurlState.CURL_EDGES;
            final q intersections = curlVerticesSet.intersector;

            for (int i = 0; i < baseVertices.size; i++) {
                CurlVertex currentIter = (CurlVertex) baseVertices.get(i);

                // Only corners on the flat side of the axis take part in this loop.
                if (currentIter.x <= 0f) {
                    if (i >= intersectionStart) {
                        // For a later corner, the first point E returns for that x is paired with
                        // the corner, lower y first, so the strip keeps alternating bottom and
                        // top.
                        BoundedList edges = intersections.E(baseVertices, indexMap, currentIter.x, vertexPool);
                        // An empty result ends the flat part early.
                        if (edges.size <= 0) {
                            break;
                        }
                        CurlVertex p1 = (CurlVertex) edges.get(0);
                        if (currentIter.y < p1.y) {
                            curlVerticesSet.outputVertices.add(currentIter);
                            curlVerticesSet.outputVertices.add(p1);
                        } else {
                            curlVerticesSet.outputVertices.add(p1);
                            curlVerticesSet.outputVertices.add(currentIter);
                        }
                        curlVerticesSet.vertexCount = curlVerticesSet.vertexCount + 2;
                    } else {
                        curlVerticesSet.outputVertices.add(currentIter);
                        curlVerticesSet.vertexCount = curlVerticesSet.vertexCount + 1;

                        // In this case the first corner is followed by a second vertex made from
                        // it, so the strip begins with two entries.
                        if (bIsATriangle && curlVerticesSet.outputVertices.size == 1) {
                            CurlVertex tVertex = vertexPool.copyVertex(currentIter);
                            curlVerticesSet.outputVertices.add(tVertex);
                            curlVerticesSet.vertexCount = curlVerticesSet.vertexCount + 1;
                        }
                    }
                }
            }

            // Offsets of the curl segments from the axis.
            curlVerticesSet.curlOffsets.size = 0;
            // Offsets are i * R / (segments - 1); with 10 segments and R 0.9 they step by 0.1, and
            // with lastX 0.35 the list ends 0, 0.1, 0.2, 0.3, 0.4, the first one past the page
            // edge included.
            for (int i = 0; i < curlVerticesSet.curlSegments; i++) {
                float t = i * bendRadius / (curlVerticesSet.curlSegments - 1);
                curlVerticesSet.curlOffsets.add(t);
                if (t > lastX) {
                    break;
                }
            }

            // Bend the page across every curl segment.
            final int n_c = curlVerticesSet.curlOffsets.size;
            // Each offset gives a column of two points; bendVertices then maps x onto the cylinder
            // as (R / pi) sin(pi x / R), so x R/2 with R 0.9 becomes about 0.286 at a height of
            // about 0.143.
            for (int i = 0; i < n_c; i++) {
                float curlXDist = (Float) curlVerticesSet.curlOffsets.get(i);

                curlVerticesSet.tempVertices.size = 0;
                BoundedList edges = intersections.E(baseVertices, indexMap, curlXDist, vertexPool);
                // Only a result of exactly two points is kept; otherwise this offset adds nothing.
                if (edges.size == 2) {
                    curlVerticesSet.tempVertices.addAll(edges);
                }

                curlVerticesSet.bendVertices(curlVerticesSet.tempVertices, bendRadius);
                curlVerticesSet.outputVertices.addAll(curlVerticesSet.tempVertices);
                curlVerticesSet.vertexCount = curlVerticesSet.vertexCount + curlVerticesSet.tempVertices.size;

                if (i < n_c - 1) {
                    curlVerticesSet.tempVertices.size = 0;

                    // Add the quad corners lying between this and the next segment.
                    if (curlVerticesSet.includeCorners) {
                        float endX = curlXDist;
                        float startX = (Float) curlVerticesSet.curlOffsets.get(i + 1);

                        // A corner strictly between two offsets gets its own bent column, so the
                        // page outline keeps its corner; an empty E result adds that corner alone
                        // and stops the scan.
                        for (int j = 0; j < 4; j++) {
                            CurlVertex curl = (CurlVertex) baseVertices.get(j);
                            if (curl.x > endX && curl.x < startX) {
                                edges = intersections.E(baseVertices, indexMap, curl.x, vertexPool);
                                if (edges.size <= 0) {
                                    curlVerticesSet.tempVertices.add(curl);
                                    break;
                                }
                                CurlVertex p1 = (CurlVertex) edges.get(0);
                                if (curl.y < p1.y) {
                                    curlVerticesSet.tempVertices.add(vertexPool.copyVertex(curl));
                                    curlVerticesSet.tempVertices.add(vertexPool.copyVertex(p1));
                                } else {
                                    curlVerticesSet.tempVertices.add(vertexPool.copyVertex(p1));
                                    curlVerticesSet.tempVertices.add(vertexPool.copyVertex(curl));
                                }
                            }
                        }

                        curlVerticesSet.bendVertices(curlVerticesSet.tempVertices, bendRadius);
                        curlVerticesSet.outputVertices.addAll(curlVerticesSet.tempVertices);
                        curlVerticesSet.vertexCount = curlVerticesSet.vertexCount + curlVerticesSet.tempVertices.size;
                    }
                }
            }

            // The part beyond the curl lies flipped on top of the cylinder.
            int backStart = bIsATriangle ? 2 : 1;
            final int n = curlVerticesSet.rectVertices.size;
            curlVerticesSet.tempVertices.size = 0;
            for (int i = 0; i < n; i++) {
                CurlVertex curl = (CurlVertex) curlVerticesSet.rectVertices.get(i);
                if (curl.x > bendRadius) {
                    if (i < n - backStart) {
                        // This reads rectVertices, the same list as baseVertices above.
                        BoundedList edges = intersections.E(curlVerticesSet.rectVertices, indexMap, curl.x, vertexPool);
                        if (edges.size <= 0) {
                            break;
                        }
                        CurlVertex p1 = (CurlVertex) edges.get(0);
                        if (curl.y < p1.y) {
                            curlVerticesSet.tempVertices.add(curl);
                            curlVerticesSet.tempVertices.add(p1);
                        } else {
                            curlVerticesSet.tempVertices.add(p1);
                            curlVerticesSet.tempVertices.add(curl);
                        }
                        curlVerticesSet.vertexCount = curlVerticesSet.vertexCount + 2;
                    } else {
                        curlVerticesSet.tempVertices.add(curl);
                        curlVerticesSet.vertexCount = curlVerticesSet.vertexCount + 1;
                    }
                }
            }
    
            for (int i = 0; i < curlVerticesSet.tempVertices.size; i++) {
                CurlVertex c = (CurlVertex) curlVerticesSet.tempVertices.get(i);
                // x is mirrored about the curl width and z set to R / pi, the height bendVertices
                // gives at the end of the bend; with R 0.9, x 1.2 becomes -0.3.
                c.x = bendRadius - c.x;
                c.z = bendRadius / 3.1415927f;
                // The folded part gets full white, so it is not shaded like the bend.
                c.red = 1.0f; c.green = 1.0f; c.blue = 1.0f; c.alpha = 1.0f;
            }

            curlVerticesSet.outputVertices.addAll(curlVerticesSet.tempVertices);
            curlVerticesSet.tempVertices.size = 0;

            // Pad to at least 4 vertices with quad corners.
            int count = curlVerticesSet.outputVertices.size;
            // The strip needs four vertices; missing ones are taken from the sorted corners in
            // order.
            if (count < 4) {
                for (; count < 4; count++) {
                    curlVerticesSet.outputVertices.add((CurlVertex) curlVerticesSet.rectVertices.get(count));
                }
            }

            // Rotate and translate back to page position.
            for (int i = 0; i < curlVerticesSet.outputVertices.size; i++) {
                CurlVertex c = (CurlVertex) curlVerticesSet.outputVertices.get(i);
                c.rotate(-axisAngle);
                c.translate(pointOnLine.x, pointOnLine.y);
            }
        }
        else{
            // Full page is visible, no curling is done
            final BoundedList cornerPoints = curlVerticesSet.outputVertices;
            cornerPoints.size = 0;
            cornerPoints.add(vertexPool.createVertex(lPosX, curlVerticesSet.aspectRatio, tTexLe, rTexTop));
            cornerPoints.add(vertexPool.createVertex(lPosX, -curlVerticesSet.aspectRatio, tTexLe, rTexBottom));
            cornerPoints.add(vertexPool.createVertex(1.0f, curlVerticesSet.aspectRatio, rTexRight, rTexTop));
            cornerPoints.add(vertexPool.createVertex(1.0f, -curlVerticesSet.aspectRatio, rTexRight, rTexBottom));
            curlVerticesSet.vertexCount = 4;
        }

        final BoundedList finalVertices = curlVerticesSet.outputVertices;

        final FloatBuffer outVertex = curlVerticesSet.vertexBuffer;
        final FloatBuffer outFrontTex = curlVerticesSet.frontTexBuffer;
        final FloatBuffer outBackTex = curlVerticesSet.backTexBuffer;
        final p_2 colorPosition = curlVerticesSet.bufferWriter;

        colorPosition.x(finalVertices, outVertex, outFrontTex, outBackTex);
        colorPosition.y(finalVertices, curlVerticesSet.colorBuffer);

        // draw reads these buffers through curlMesh; the front texture coordinates are restored
        // here because draw may switch curlMesh to the back set.
        this.curlMesh.positionBuffer = this.curlMesh.mesh.vertexBuffer;
        this.curlMesh.texCoordBuffer = this.curlMesh.mesh.frontTexBuffer;
        this.curlMesh.vertexCount = this.curlMesh.mesh.vertexCount;

        // ---- Update shadow geometry ----
        if (this.shadowVisible) {
            this.curlMesh.attribEnabled = this.shadowVisible;
            this.curlMesh.mesh.shaded = this.shadowVisible;

            final ColorRenderer shadowMesh = this.shadowMesh;
            final ShadowMesh shadowVertices = shadowMesh.vertexState;
            // Half height of the shadow strip, the same as the page's.
            shadowVertices.shadowWidth = aspect;

            final float shadowRadius = this.curlMesh.mesh.bendRadius;
            VertexFactory shadowPool = shadowVertices.transform;
            shadowPool.index = 0;
            final BoundedList shadowEdges = shadowVertices.shadowEdges;
            shadowEdges.size = 0;
            final BoundedList clippedPoly = shadowVertices.shadowPoints;
            clippedPoly.size = 0;

            // A strip rectangle from x -3 to 3 covers both page layouts, with v 1 on the bottom
            // edge and 0 on the top.
            clippedPoly.add(shadowPool.createVertex(-3f, -aspect, 0f, 1f));
            clippedPoly.add(shadowVertices.transform.createVertex(-3f, shadowVertices.shadowWidth, 0f, 0f));
            clippedPoly.add(shadowVertices.transform.createVertex(3f, -shadowVertices.shadowWidth, 1f, 1f));
            clippedPoly.add(shadowVertices.transform.createVertex(3f, shadowVertices.shadowWidth, 1f, 0f));

            // Two lines parallel to the axis: 0.65 R for the outer edge and a fifth of that for
            // the inner; R 0.9 gives 0.585 and 0.117.
            float shadowCurlRadius = shadowRadius * 0.65f;
            float shadowNarrowRadius = 0.2f * shadowCurlRadius;

            // Moved into the same axis space as the page so the offsets above are distances from
            // the curl axis.
            for (int i = 0; i < clippedPoly.size; i++) {
                CurlVertex v = (CurlVertex) clippedPoly.get(i);
                v.translate(-pointOnLine.x, -pointOnLine.y);
                v.rotate(axisAngle);
            }

            final q session = shadowVertices.session;
            // Opaque edge of the shadow.
            BoundedList inside = session.E(clippedPoly, ShadowMesh.SHADOW_INDEX, shadowNarrowRadius, shadowVertices.transform);
            // Inner points are black at alpha 1 and outer ones black at alpha 0, so the four-point
            // strip fades from dark to clear.
            if (inside.size == 2) {
                for (int i = 0; i < inside.size; i++) {
                    CurlVertex p = (CurlVertex) inside.get(i);
                    CurlVertex newPoint = shadowVertices.transform.copyVertex(p);
                    newPoint.red = 0.0f;
                    newPoint.green = 0.0f;
                    newPoint.blue = 0.0f;
                    newPoint.alpha = 1.0f;

                    shadowEdges.add(newPoint);
                }
            }

            // Transparent edge of the shadow.
            inside = session.E(clippedPoly, ShadowMesh.SHADOW_INDEX, shadowCurlRadius, shadowVertices.transform);
            if (inside.size == 2) {
                for (int i = 0; i < inside.size; i++) {
                    CurlVertex p = (CurlVertex) inside.get(i);
                    CurlVertex newPoint = shadowVertices.transform.copyVertex(p);
                    newPoint.red = 0.0f;
                    newPoint.green = 0.0f;
                    newPoint.blue = 0.0f;
                    newPoint.alpha = 0.0f;

                    shadowEdges.add(newPoint);
                }
            }

            // Rotate back and translate back for GL rendering
            for (int i = 0; i < shadowEdges.size; i++) {
                CurlVertex v = (CurlVertex) shadowEdges.get(i);
                v.rotate(-axisAngle);
                v.translate(pointOnLine.x, pointOnLine.y);
                // With flipped set, shadow points left of x 0 are pulled onto x 0.
                if (shadowVertices.flipped && v.x < 0f) {
                    v.x = 0f;
                }
            }

            FloatBuffer sReturn = shadowVertices.vertexBuffer;
            p_2 sBakCol = shadowMesh.colorParams;
            sBakCol.x(shadowEdges, sReturn, null, null);
            shadowMesh.positionBuffer = shadowVertices.vertexBuffer;
            // The shadow draw count equals the number of edge points, 0, 2 or 4.
            shadowVertices.vertexCount = shadowEdges.size;
            shadowMesh.vertexCount = shadowVertices.vertexCount;
            sBakCol.y(shadowEdges, shadowMesh.vertexBuffer);
        }
    }

    // members used by BookGestureListener
    /** A drag begins a curl: from now on the page is drawn curled, with its shadow, at the touch point. */
    public synchronized void startCurl() {
        // Setting this first means the rebuild below also builds the shadow geometry.
        this.shadowVisible = true;
        updateCurl();
    }

    // The page slots (cache.PageCache.create) make renderers with no arguments: the mesh, the shadow,
    // the page quads and the flip state are set up here; the shader programs, which need the GL
    // context, are set by the GL side (frontRenderer/shadowRenderer; draw waits for them).
    public JallaVoRenderer() {
        // Touch at the right edge with target (-1, 0) describes a flat page whose axis angle is 0.
        this.touchPoint = new Vec2(1.0f, 0.0f);
        this.targetPoint = new Vec2(-1.0f, 0.0f);
        this.curlDirection = new Vec2();
        this.curlResult = new Vec2();
        // NaN differs from any real touch, so the first updateCurl always rebuilds.
        this.prevTouch = new Vec2(Float.NaN, Float.NaN);
        this.prevTarget = new Vec2(Float.NaN, Float.NaN);
        this.pageSize = new FitScale(3);
        this.pageQuads = new SettingManager[] {new SettingManager(), new SettingManager()};
        this.flipAnimation = new ScrollState();
        // The same step divisor that setCurrentPage and setNextPage reset to.
        this.flipAnimation.scale = 0.4f;
        this.pageAspect = 1.0f;
        this.twoPageMode = true;

        int segments = 10;
        // 4 corners plus 6 per segment plus 8 spare: 4 + 60 + 8 = 72 for 10 segments; the pool
        // gets twice that, 144.
        int capacity = 4 + segments * 6 + 8;
        CurlState state = new CurlState();
        state.intersector = new q();
        state.bufferWriter = new p_2(1, false);
        state.swapVertex = new CurlVertex();
        state.rectVertices = new BoundedList(4, 0);
        state.outputVertices = new BoundedList(capacity, 0);
        state.tempVertices = new BoundedList(capacity, 0);
        // Room for one offset per segment, which is the most the offset loop adds.
        state.curlOffsets = new BoundedList(segments, 0);
        state.vertexPool = new VertexFactory(0);
        state.vertexPool.allocate(capacity * 2);
        state.curlSegments = segments;
        state.includeCorners = true;
        state.texRect = new RectF(0f, 0f, 1f, 1f);
        state.aspectRatio = 1.0f;
        // Each buffer grows with capacity times its per-vertex component count: 3 for position, 2
        // per texture set, 4 for color.
        state.vertexBuffer = GeometryUtils.allocateFloatBuffer(capacity * 3 * 4);
        state.frontTexBuffer = GeometryUtils.allocateFloatBuffer(capacity * 2 * 4);
        state.backTexBuffer = GeometryUtils.allocateFloatBuffer(capacity * 2 * 4);
        state.colorBuffer = GeometryUtils.allocateFloatBuffer(capacity * 4 * 4);
        this.curlMesh = new MeshDrawer();
        this.curlMesh.mesh = state;
        // bindMesh(pageBuffer) and curlMesh.draw() therefore act on one object.
        this.pageBuffer = this.curlMesh;
        this.shadowMesh = new ColorRenderer();
        // The shadow's pool and buffers as ColorRenderer.setup makes them, so a curl can be built
        // before the GL side binds the shadow program.
        this.shadowMesh.vertexState.transform = new VertexFactory(0);
        this.shadowMesh.vertexState.vertexBuffer = GeometryUtils.allocateFloatBuffer(96);
        this.shadowMesh.vertexBuffer = GeometryUtils.allocateFloatBuffer(64);
        this.meshes = new ColorRenderer[] {this.shadowMesh};
    }

    /**
     * Takes the GL programs from the view's program cache, once, on the GL thread: the page
     * program 19/20 (its UseColor is the mode draw sets, TextureAlpha the opacity, UseWhite the
     * "no texture yet" flag, VertexColor the curl's shading) and the shadow program 21/22.
     */
    public void bindPrograms(app.cache.EntryCache programs) {
        // Runs once: after frontRenderer is set, or when there is no cache, it returns at once.
        if (this.frontRenderer != null || programs == null) {
            return;
        }
        ShaderProgram front = programs.getOrCreate(19, 20);
        ShaderProgram shadow = programs.getOrCreate(21, 22);
        // If either program is missing, frontRenderer stays null, draw keeps returning and a later
        // call can try again.
        if (front == null || shadow == null) {
            return;
        }
        this.uModeLocation = GLES20.glGetUniformLocation(front.programId, "UseColor");
        this.uOpacityLocation = GLES20.glGetUniformLocation(front.programId, "TextureAlpha");
        this.uFlipLocation = GLES20.glGetUniformLocation(front.programId, "UseWhite");
        this.curlMesh.attribLocation = GLES20.glGetAttribLocation(front.programId, "VertexColor");
        this.shadowMesh.setup(shadow, false);
        this.shadowRenderer = shadow;
        // Assigned last, so draw, which checks only frontRenderer, never sees a page program
        // without the shadow program and uniforms.
        this.frontRenderer = front;
    }
}
