/*
 * Static 2D geometry helpers for rendering and collision. allocateFloatBuffer makes direct,
 * native-order float buffers that can be handed to GL calls. resolveCollision clamps a point
 * between corner x-values and uses tryRotateToward to turn a direction along one of two corner
 * edges. It then places result at a corner offset along that direction. Both geometry methods
 * write into the shared static scratch vectors, so values left in them are overwritten by the next
 * call.
 */
package app.jallavo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public abstract class GeometryUtils {
    public static final Vec2 scratchA = new Vec2();
    public static final Vec2 scratchB = new Vec2();
    public static final Vec2[] scratchPair = {new Vec2(), new Vec2()};

    public static FloatBuffer allocateFloatBuffer(int size) {
        ByteBuffer vbb = ByteBuffer.allocateDirect(size);
        vbb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = vbb.asFloatBuffer();
        fb.position(0);
        return fb;
    }

    /**
     * Turns vector toward A or B, both normalised relative to origin. In clockwise mode it picks A
     * if the dot with vector is positive, else B if positive; otherwise it uses negative dots. It
     * returns false and leaves vector untouched when neither matches. The chosen unit vector is
     * then turned +90° for A or -90° for B. Example: origin (0,0), vector (1,0), A (1,1) gives
     * dotA 0.707, so vector becomes (-0.707, 0.707).
     */
    public static boolean tryRotateToward(Vec2 origin, Vec2 vector, Vec2 pointA, Vec2 pointB, boolean clockwise) {
        Vec2[] pair = scratchPair;
        pair[0].setDifference(pointA, origin);
        pair[1].setDifference(pointB, origin);
        for (int i = 0; i < 2; i++) {
            pair[i].normalize();
        }
        float dotA = vector.x * pair[0].x + vector.y * pair[0].y;
        float dotB = vector.x * pair[1].x + vector.y * pair[1].y;
        int chosen;

        if (clockwise) {
            if (!(dotA > 0.0f)) {
                chosen = dotB > 0.0f ? 1 : -1;
            } else {
                chosen = 0;
            }
        } else if (!(dotA < 0.0f)) {
            chosen = dotB < 0.0f ? 1 : -1;
        } else {
            chosen = 0;
        }
        if (chosen == -1) {
            return false;
        }
        float angle = chosen == 0 ? 1.5707964f : -1.5707964f;

        Vec2 oriented = pair[chosen];
        vector.x = oriented.x;
        vector.y = oriented.y;
        // rotate by a quarter turn using the original components
        float rotatedX = ((float) Math.cos((double) angle)) * vector.x - ((float) Math.sin((double) angle)) * vector.y;
        float rotatedY = ((float) Math.sin((double) angle)) * vector.x + ((float) Math.cos((double) angle)) * vector.y;
        vector.x = rotatedX;
        vector.y = rotatedY;
        vector.normalize();

        return true;
    }

    public static void resolveCollision(Vec2 point, Vec2 direction, Vec2 result, Vec2[] corners, float margin) {
        // Clamps point.x into the range from corners[2].x up to corners[0].x, which expects
        // corners[0].x to be the larger value.
        if (point.x > corners[0].x) {
            point.x = corners[0].x;
        } else if (point.x < corners[2].x) {
            point.x = corners[2].x;
        }
        // Tries the edge from corner 0 to corner 1 first, and the edge from corner 2 to corner 3
        // only if that fails. If both fail, direction keeps its old value.
        if (!tryRotateToward(point, direction, corners[0], corners[1], true)) {
            tryRotateToward(point, direction, corners[2], corners[3], false);
        }
        // direction rotated by a quarter turn
        float bX = (direction.x * ((float) Math.cos(1.5707963705062866d))) - (direction.y * ((float) Math.sin(1.5707963705062866d)));
        float bY = (direction.y * ((float) Math.cos(1.5707963705062866d))) + (((float) Math.sin(1.5707963705062866d)) * direction.x);
        float highestDot = -9999.0f;
        int lowestAbsDot = -1;
        // Only corners 0 and 1 are scored. A corner lying ahead of point along direction keeps a
        // distance of 0; the others get their perpendicular distance. The largest wins, and on a
        // tie the earlier corner is kept.
        for (int i = 0; i < 2; i++) {
            Vec2 toCorner = GeometryUtils.scratchB;
            toCorner.setDifference(corners[i], point);
            float dotForward = direction.x * toCorner.x + direction.y * toCorner.y;
            float absDot = 0.0f;
            if (!(dotForward > 0.0f)) {
                // distance from the corner to the line through point along the rotated direction
                Vec2 corner = corners[i];
                Vec2 lineEnd = GeometryUtils.scratchA;
                lineEnd.x = point.x + bX;
                lineEnd.y = point.y + bY;
                float numerator;
                double denominator;
                // Divides by whichever axis difference is larger, and uses the distance formula
                // |m·x - y + c| / sqrt(m²+1). Example: point (0,0) with rotated direction (0,1)
                // takes the second branch, with slope 0 and denominator 1, so the distance is
                // |corner.x|.
                if (Math.abs(point.x - lineEnd.x) >= Math.abs(point.y - lineEnd.y)) {
                    float slope = (point.y - lineEnd.y) / (point.x - lineEnd.x);
                    numerator = Math.abs(corner.x * slope - corner.y + (point.y - point.x * slope));
                    denominator = Math.sqrt(slope * slope + 1.0f);
                } else {
                    float slope = (point.x - lineEnd.x) / (point.y - lineEnd.y);
                    numerator = Math.abs(corner.x - corner.y * slope + (point.y * slope - point.x));
                    denominator = Math.sqrt(slope * slope + 1.0f);
                }
                absDot = numerator / (float) denominator;
            }

            if (absDot > highestDot) {
                lowestAbsDot = i;
                highestDot = absDot;
            }
        }
        if (lowestAbsDot != -1) {
            // Places result at the winning corner plus the unit direction scaled by half the
            // distance plus margin. A distance of 4 with margin 1 puts it 3 units from that
            // corner.
            float distance = (highestDot / 2.0f) + margin;
            result.x = direction.x;
            result.y = direction.y;
            result.normalize();
            result.x *= distance;
            result.y *= distance;
            result.x += corners[lowestAbsDot].x;
            result.y += corners[lowestAbsDot].y;
        }
    }
}
