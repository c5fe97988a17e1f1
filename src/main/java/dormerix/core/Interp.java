package dormerix.core;

public final class Interp {

    /**
     * Moves value toward target by at most step, stopping on the target.
     */
    public static float approach(float value, float target, float step) {
        if (value < target) {
            return Math.min(value + step, target);
        }
        return Math.max(value - step, target);
    }

    /**
     * Turns an angle in degrees toward target the short way round, keeping it in [0, 360).
     */
    public static float approachAngle(float angle, float target, float step) {
        // Java's % keeps the sign of the dividend, so diff is folded into [-180, 180]. Example:
        // angle 350, target 10 gives -340, folded to 20.
        float diff = (target - angle) % 360.0f;
        if (diff > 180.0f) {
            diff -= 360.0f;
        } else if (diff < -180.0f) {
            diff += 360.0f;
        }
        float result = angle + approach(0.0f, diff, step);
        // Adding 360 before the second % lifts a negative result: -5 becomes 355.
        return (result % 360.0f + 360.0f) % 360.0f;
    }
}
