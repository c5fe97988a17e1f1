package dormerix.catapult;

/**
 * The 26 achievements. Each keeps its progress; it is unlocked once the progress reaches its
 * target. Time achievements count minutes, fed 1/60 per second.
 */
public final class ScreenFader {

    // 0 perfect launch, 1 land within 7 m, 2 combo of 5, 3-5 fly 1/5/15 minutes, 6-8 play
    // 5/15/30 minutes, 9-11 launch 5/25/100 rats, 12-17 hit a rocket, ball, big ball, pinwheel,
    // wind, trampoline, 18 hit 25 objects, 19-20 perfect launches 5/20, 21 meet the alien,
    // 22 five landings past 500 m, 23 five landings past 1000 m, 24 a mission, 25 all three
    // missions of a rank.
    private static final float[] targets = {1, 1, 1, 1, 5, 15, 5, 15, 30, 5, 25, 100, 1, 1, 1, 1, 1, 1, 25, 5, 20, 1, 1, 1, 1, 1};
    private static float[] progress = new float[26];

    /**
     * Adds progress; it stops at the target.
     */
    public static void addProgress(int id, float amount) {
        progress[id] = Math.min(progress[id] + amount, targets[id]);
    }

    public static boolean isUnlocked(int id) {
        return progress[id] >= targets[id];
    }

    public static String getNameKey(int id) {
        return "TID_ACHIEVEMENT_NAME_" + id;
    }

    public static String getDescriptionKey(int id) {
        return "TID_ACHIEVEMENT_DESC_" + id;
    }

    /**
     * Progress carries over from level to level, so a new level sets nothing up.
     */
    public static void init() {
    }
}
