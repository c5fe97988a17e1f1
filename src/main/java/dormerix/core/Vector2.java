package dormerix.core;

/**
 * 2D vector in screen axes (y grows downward). Angles are in degrees.
 */
public final class Vector2 {

    /**
     * Shared scratch vectors: a value left in one is only good until the next user writes to it.
     */
    public static Vector2 tmpIn = new Vector2();
    public static Vector2 tmpOut = new Vector2();
    public static Vector2 tmpWork = new Vector2();
    public float x;
    public float y;

    public final float length() {
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Heading of v in [0, 360): 0 points along +x, 90 along +y (down).
     */
    public static float angleOf(Vector2 v) {
        float degrees = (float) Math.toDegrees(Math.atan2(v.y, v.x));
        // atan2 gives (-180, 180] degrees; negative results are lifted into [0, 360).
        return degrees < 0.0f ? degrees + 360.0f : degrees;
    }

    /**
     * Writes v turned by the given degrees, in the sense of angleOf, into out.
     */
    public static void rotate(Vector2 v, float degrees, Vector2 out) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // x is held in a local so that out may be v itself.
        float x = v.x * cos - v.y * sin;
        out.y = v.x * sin + v.y * cos;
        out.x = x;
    }

    /**
     * Unit vector of an aim angle as the power meter's needle reads it: (-sin, cos).
     */
    public static void fromAngle(float degrees, Vector2 out) {
        double radians = Math.toRadians(degrees);
        // Example: 0 degrees gives (0, 1), pointing down; 90 gives (-1, 0).
        out.x = -(float) Math.sin(radians);
        out.y = (float) Math.cos(radians);
    }
}
