package app.jallavo;

import android.graphics.RectF;
import android.support.v4.media.session.q;

import com.google.firebase.messaging.p_2;

import java.nio.FloatBuffer;

/** Curl mesh state: the page quad, the curl segment offsets and the output buffers.
 */
public final class CurlState{

    public q intersector;


    public CurlState(){
    }

    /** The page quad corners. */
    public BoundedList rectVertices;

    /**
     * These are index pairs into the four corners; in the starting order they are the left,
     * bottom, right and top edges.
     */
    public static final int[][] CURL_EDGES = new int[][] { { 0, 1 }, { 0, 2 }, { 2, 3 }, { 1, 3 } };

    // Half page height relative to the page width.
    public float aspectRatio;

    // Length of the page part wrapped around the curl.
    public float bendRadius;
    public p_2 bufferWriter;
    // True when the page spans only the right half (x from 0 to 1).
    public boolean halfPage;
    
    public CurlVertex swapVertex;
    public FloatBuffer vertexBuffer;
    public FloatBuffer frontTexBuffer;
    public FloatBuffer colorBuffer;
    public FloatBuffer backTexBuffer;

    // Texture coordinate rectangle.
    public RectF texRect;
    public int curlSegments;
    public BoundedList outputVertices;
    // Adds the quad corners lying between curl segments.
    public boolean includeCorners;
    
    public VertexFactory vertexPool;
    // Number of vertices in the output.
    public int vertexCount;
    
    public BoundedList curlOffsets;
    // True if the curl vertices are shaded.
    public boolean shaded;
    
    public BoundedList tempVertices;

    /** Maps the vertices' x distance from the axis onto the curl cylinder. */
    public final void bendVertices(BoundedList vertices, float dr)
    {        
        int vertexIndie = vertices.size / 2;
        int shadow0 = vertexIndie + 1;
        int shadow1 = vertexIndie + 2;

        int lv = 0;

        for (int i = 0; i < vertices.size; i++) {
            CurlVertex curl = (CurlVertex) vertices.get(i);
            // x in 0..dr maps to an angle of 0..pi. With dr 0.9, x 0.45 gives angle pi/2, x 0.286
            // and z 0.143. A dr of 0 sends every vertex to x 0 and z 0.
            float curlRatio = dr > 0 ? curl.x / dr : 0f;
            float dist = dr / 3.1415927f;
            double angle = curlRatio * 3.141592653589793;
            float s = (float) Math.sin(angle);
            curl.x = dist * s;
            curl.z = (1 - (float) Math.cos(angle)) * dist / 2.0f;

            if (shaded) {
                // The bend darkens toward its middle: at s = 1, red and green are 0.82 and blue
                // 0.76, and at s = 0 all are 1.
                float distFactor = s * 0.3f;
                if (distFactor > 1f) distFactor = 1.0f;
                float shade = 1.0f - distFactor;
                curl.red = 0.4f * distFactor + shade;
                curl.green = curl.red;
                curl.blue = distFactor * 0.2f + shade;
                
                if (lv == shadow0 && lv == shadow1) {
                    curl.red = 1f;
                    curl.green = 0f;
                    curl.blue = 0f;
                    curl.alpha = 0f;
                }
            }
            
            lv++;
        }                        
    }
}
