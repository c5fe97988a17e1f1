package dormerix.catapult;

/**
 * The missions: three per rank, with the stats that feed them. Stats count per flight and are
 * folded into the round at each turn; the missions are settled on the round's values when it
 * ends, and all three done raise the rank.
 */
public final class EffectsManager {

    // Stat ids: 6 the flight's distance in metres (kept by LevelScroller), 8 perfect launches,
    // HITS objects hit, COMBO the best combo of the flight.
    static final int HITS = 9;
    static final int COMBO = 10;
    // Mission kinds: 0 one flight's distance, 1 the round's distance, 2 perfect launches, 3 hits,
    // 4 combo. Targets are base + step * (rank - 1), whole numbers.
    private static final String[] names = {"TID_MISSION_DISTANCE", "TID_MISSION_ROUND_DISTANCE", "TID_MISSION_PERFECT",
            "TID_MISSION_HITS", "TID_MISSION_COMBO"};
    private static final float[] bases = {80, 300, 1, 5, 2};
    private static final float[] steps = {40, 200, 0.34f, 6, 1};
    private static float[] stats = new float[11];
    // The round's value of each mission kind.
    private static float[] round = new float[5];
    private static int[] kinds = new int[3];
    private static float[] targets = new float[3];
    // The best round value of each mission, shown as its progress.
    private static float[] best = new float[3];
    private static boolean[] completed = new boolean[3];
    private static int loadedLevel = 0;
    // Missions the last settleRound completed.
    public static int completedThisRound = 0;

    /**
     * Sets up the current rank's missions, the kinds cycling through all five. The rank already
     * loaded keeps its progress.
     */
    public static void load() {
        if (ScoreTracker.level == loadedLevel) {
            return;
        }
        loadedLevel = ScoreTracker.level;
        for (int i = 0; i < 3; i++) {
            kinds[i] = (loadedLevel - 1 + i * 2) % 5;
            targets[i] = (int) (bases[kinds[i]] + steps[kinds[i]] * (loadedLevel - 1));
            best[i] = 0.0f;
            completed[i] = false;
        }
    }

    public static String getName(int i) {
        return names[kinds[i]];
    }

    public static float getTarget(int i) {
        return targets[i];
    }

    public static int getUnit(int i) {
        return kinds[i] <= 1 ? 1 : 0;
    }

    /**
     * The best round value so far, no more than the target.
     */
    public static float getProgress(int i) {
        return Math.min(best[i], targets[i]);
    }

    public static boolean isCompleted(int i) {
        return completed[i];
    }

    public static void add(int stat, float amount) {
        stats[stat] += amount;
    }

    public static float get(int stat) {
        return stats[stat];
    }

    /**
     * Starts a round.
     */
    public static void init() {
        load();
        for (int i = 0; i < stats.length; i++) {
            stats[i] = 0.0f;
        }
        for (int i = 0; i < round.length; i++) {
            round[i] = 0.0f;
        }
        completedThisRound = 0;
    }

    /**
     * Folds the finished flight into the round and starts a new flight.
     */
    public static void reset() {
        round[0] = Math.max(round[0], stats[6]);
        round[1] += stats[6];
        round[2] += stats[8];
        round[3] += stats[HITS];
        round[4] = Math.max(round[4], stats[COMBO]);
        for (int i = 0; i < stats.length; i++) {
            stats[i] = 0.0f;
        }
        for (int i = 0; i < 3; i++) {
            best[i] = Math.max(best[i], round[kinds[i]]);
        }
    }

    /**
     * Ends the round: folds the last flight, completes the missions the round reached and clears
     * the round. With all three done, the rank goes up and its missions are loaded.
     */
    public static void settleRound() {
        reset();
        int done = 0;
        for (int i = 0; i < 3; i++) {
            if (!completed[i] && round[kinds[i]] >= targets[i]) {
                completed[i] = true;
                completedThisRound++;
                ScreenFader.addProgress(24, 1.0f);
            }
            if (completed[i]) {
                done++;
            }
        }
        for (int i = 0; i < round.length; i++) {
            round[i] = 0.0f;
        }
        if (done == 3) {
            ScreenFader.addProgress(25, 1.0f);
            ScoreTracker.level++;
            load();
        }
    }
}
