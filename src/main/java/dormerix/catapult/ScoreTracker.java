package dormerix.catapult;

/**
 * The player's standing: rank, the current combo, the best distance and the tutorial counters.
 */
public final class ScoreTracker {

    // Rank, raised when all three missions of a rank are done; it opens new wave types.
    public static int level = 1;
    // Objects hit since the last hard crash.
    public static int combo = 0;
    // Best distance in metres.
    public static int topScore = 0;
    // How often the jump, punch and fly tutorials were shown.
    public static int[] tutorialShown = new int[3];

    public static int currentRank() {
        return level;
    }
}
