/*
 * Runs one catapult-launched character as an integer state machine (0 idle, 1 walk in, 2 wait, 3
 * crouch, 4 jump, 5 flight, 6 walk back, 7 to 9 crash variants, 10 result, 11 result end),
 * advanced by update(delta) and drawn by render(). Static fields hold sprite tables shared by
 * every instance, plus the catapult animation, aim and power meter, and alien state that
 * updateAim, renderCatapult, renderPowerBar, updateAlienTimers and renderAlien read and write.
 * loadAssets must run before any update or render, and startLevel must run before respawn, launch
 * or the impulse methods, because it creates the velocity and impulse vectors. The jump state
 * launches LevelScroller's current player from the shared aim and power values. Flight then
 * integrates drag, gravity, boost and queued impulses until floor contact picks a bounce or a
 * crash. Render also moves the crash states 7 to 9 on after 800 ms, so those transitions need
 * render to be called.
 */
package dormerix.catapult;

import dormerix.core.App;
import dormerix.core.Interp;
import dormerix.core.RandomUtil;
import dormerix.core.Vector2;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.graphics.ImageCache;
import dormerix.ui.Screen;

public final class FlyingCharacter {

    /**
     * Ground line for standing, walking and the jump's start height; during flight it is the floor
     * only while bounceState is non-zero, since bounceState 0 uses 427.42856 instead.
     */
    private float groundY = 400.0f;
    /**
     * Shared time stamp from LevelScroller.totalTime, refreshed on fast bounces at most once per
     * 400 ms and cleared by respawn.
     */
    private static int lastRecordTime = 0;
    /**
     * Gates renderPowerBar; startLevel sets it and the end of the crouch animation clears it.
     */
    public static boolean hudVisible = false;
    /**
     * Row index into every Sprite[5][] table, so it must stay in 0..4; it also offsets the respawn
     * x and the walk-back target x by 96 units per step.
     */
    private int colorIndex;
    /**
     * State code read by update and render; see the switch cases for each value's behaviour.
     */
    public int state = 0;
    /**
     * Milliseconds spent in the current state; most states derive frameIndex as stateTime / 50,
     * and render's crash cases compare it against 800.
     */
    private int stateTime = 0;
    private int frameIndex = 0;
    public float posX;
    public float posY;
    public float angle;
    /**
     * Added to getDistance after truncation to int; respawn clears it.
     */
    public float extraDistance;
    /**
     * Set during the jump once the computed height starts rising on screen (y growing), which arms
     * the launch check.
     */
    private boolean descending = false;
    /**
     * Set only through setBoost, which accepts it only during flight with steering allowed; a weak
     * bounce clears it.
     */
    private boolean boosting = false;
    /**
     * Boost energy kept in 0..1: drained at 1 / boostDrainTime per ms while boosting, refilled at
     * 1 / boostRechargeTime per ms otherwise.
     */
    public float boostCharge = 1.0f;
    /**
     * Units per second; each flight step adds velocity * seconds to the position.
     */
    protected Vector2 velocity;
    /**
     * Accumulated accelerations applied once by the next flight step and then cleared.
     */
    private Vector2 pendingImpulse;
    /**
     * One-step multiplier on gravity; the flight step uses it and then restores it to 1, so
     * addImpulse overrides last a single step.
     */
    private float gravityScale;
    private float dragScale;
    /**
     * Cleared when a bounce rebounds with upward speed weaker than 200, after which setBoost is
     * ignored; respawn and launch restore it.
     */
    private boolean canSteer = true;
    /**
     * Selects the flight animation in render: 0 normal loop, 1 fast cycle that reverts after
     * Constants.fastFlightDuration, 2 glide driven by loopFrame.
     */
    protected int flightMode;
    private int flightTime;
    /**
     * 0 until the jump launches; getDistance reports 0 while it is 0.
     */
    public int launched = 0;
    /**
     * Random starting frame so instances standing idle do not animate in step.
     */
    private int idleOffset = 0;
    /**
     * 0 for normal flight; 1 or 2 draw a ball sprite, use the matching ball drag factor and take
     * the matching bounce on floor contact, after which it returns to 0.
     */
    public int bounceState;
    /**
     * While true, the flight step only recharges boost and skips all motion, and startGlide
     * refuses to switch mode.
     */
    public boolean holding = false;
    /**
     * Milliseconds accumulated by followTarget; only startLevel resets it.
     */
    public int moveTimer = 0;
    /**
     * Collects flight milliseconds so air-time progress is reported in whole seconds, carrying the
     * remainder.
     */
    private int airTimeTick;
    /**
     * Fractional frame position for the glide animation, wrapped into the loop's length each
     * render.
     */
    private float loopFrame = 0.0f;
    /**
     * Per-instance count of landings at 1000 or more; from the fifth one on, each such landing
     * reports progress to achievement 23.
     */
    private int landingsPast1000 = 0;
    private int landingsPast500 = 0;
    /**
     * When true, the catapult idle animation and the power reading stop advancing.
     */
    public static boolean finished = false;
    /**
     * Launch power in 0..1 set by updateAim from the catapult frame position and read at launch
     * time.
     */
    public static float power = 0.0f;
    /**
     * Largest launch angle in degrees; the actual angle is this times aimPosition.
     */
    private static float launchAngle = 85.0f;
    /**
     * false: updateAim swings aimPosition; true: updateAim derives power from the catapult
     * animation.
     */
    public static boolean powerPhase = false;
    /**
     * Aim fraction in 0..1 that moves toward aimTarget; 1 gives the full launchAngle.
     */
    public static float aimPosition = 0.0f;
    public static float aimTarget = 0.0f;
    /**
     * Index into whichever catapult frame array renderCatapult is currently drawing.
     */
    private static int catapultFrame = 0;
    /**
     * Shared millisecond clock for the catapult animation, increased by delta on every update call
     * of any instance.
     */
    private static int frameClock = 0;
    /**
     * Milliseconds per catapult animation frame.
     */
    private static float frameDuration = 400.0f;
    /**
     * Unrounded position in the 14-frame idle cycle, kept so updateAim can compute power smoothly.
     */
    private static float frameProgress = 0.0f;
    /**
     * Milliseconds left for showing the shoot frames; the launch sets it to 100 and renderCatapult
     * counts it down.
     */
    private static int shootTimer = 0;
    /**
     * Sprite tables are indexed [colorIndex][frame]; several tables share rows with others, as
     * loadAssets shows.
     */
    private static Sprite[][] idleStandAnims = null;
    private static Sprite[][] walkAnims = null;
    private static Sprite[][] crouchAnims = null;
    private static Sprite[][] idleJumpAnims = null;
    private static Sprite[][] flyAnims = null;
    private static Sprite[][] flyFastAnims = null;
    private static Sprite[][] flyLoopAnims = null;
    private static Sprite[][] fall1Anims = null;
    private static Sprite[][] fall2Anims = null;
    private static Sprite[][] fall3Anims = null;
    private static Sprite[][] resultAnims = null;
    private static Sprite[][] resultEndAnims = null;
    private static Sprite[][] ballSprites1 = null;
    private static Sprite[][] ballSprites2 = null;
    private static Sprite[] catapultIdleFrames;
    private static Sprite[] catapultShootFrames;
    private static Sprite[] powerMarkerImages = null;
    private static Sprite[] alienSprites = null;
    /**
     * True from a successful alien roll until its hover time runs out.
     */
    private static boolean alienActive;
    /**
     * True only while the alien hovers in place; selects the second alien layer in renderAlien.
     */
    private static boolean alienVisible;
    private static int alienTimer;
    private static int alienCooldown;
    /**
     * Vertical offset of the alien from the current player: -700 is fully retreated and -150 is
     * the hover point.
     */
    private static float alienY;
    private static float alienBob;
    /**
     * Bob target that updateAlienTimers flips between 5 and -15 each time alienBob reaches it.
     */
    private static float alienBobTarget;
    /**
     * Set to 3000 on a perfect launch and to 0 at every launch.
     */
    public static int perfectBonusTime;

    /**
     * Does nothing when already in mode 0, so flightTime keeps running in that case.
     */
    private void resetFlightMode() {
        if (this.flightMode != 0) {
            this.flightMode = 0;
            this.flightTime = 0;
        }
    }

    /**
     * Restarts flightTime only on entry, so repeated calls do not lengthen the fast cycle; render
     * drops back to mode 0 once flightTime passes Constants.fastFlightDuration.
     */
    public final void startFastFlight() {
        if (this.flightMode != 1) {
            this.flightMode = 1;
            this.flightTime = 0;
        }
    }

    /**
     * Never interrupts fast flight or enters glide while holding; flightTime is left as is because
     * the glide animation uses loopFrame.
     */
    public final void startGlide() {
        if (this.flightMode != 2 && !this.holding && this.flightMode != 1) {
            this.flightMode = 2;
        }
    }

    // Missing frames reuse the given fallback (the previous frame).
    private static Sprite loadSprite(String path, Sprite fallback) {
        Sprite sprite;
        // ImageCache.tryLoad returning null means no image was found for the path.
        if ((sprite = ImageCache.tryLoad(path)) == null) {
            return fallback;
        }
        return sprite;
    }

    /**
     * Fills every shared sprite table; rows 0..4 are the colors blue, green, purple, red and
     * yellow in that order, and frame files are numbered from 1.
     */
    public static void loadAssets() {
        FlyingCharacter.catapultIdleFrames = new Sprite[14];
        for (int index = 0; index < FlyingCharacter.catapultIdleFrames.length; index++) {
            // A missing idle frame repeats the previous one; frame 0 is passed its own still-empty
            // slot as fallback, so a missing first image leaves null there, and the same pattern
            // holds for every table loaded below.
            FlyingCharacter.catapultIdleFrames[index] = loadSprite("/gameplay/catapult/idle/idle_" + index + ".png", (index == 0 ? FlyingCharacter.catapultIdleFrames[0] : FlyingCharacter.catapultIdleFrames[index - 1]));
        }
        FlyingCharacter.catapultShootFrames = new Sprite[1];
        for (int index = 0; index < FlyingCharacter.catapultShootFrames.length; index++) {
            // The single shoot frame uses ImageCache.load with no fallback.
            FlyingCharacter.catapultShootFrames[index] = ImageCache.load("/gameplay/catapult/shoot/shoot_" + index + ".png");
        }
        // Each table gets one row per color; the row loop replaces them with fresh arrays of the
        // same length.
        FlyingCharacter.idleStandAnims = new Sprite[5][4];
        for (int index = 0; index < FlyingCharacter.idleStandAnims.length; index++) {
            FlyingCharacter.idleStandAnims[index] = new Sprite[4];
        }
        // One pass per frame number loads that frame for all five colors.
        for (int index = 0; index < FlyingCharacter.idleStandAnims[0].length; index++) {
            FlyingCharacter.idleStandAnims[0][index] = loadSprite("/gameplay/characters/blue/idle_stand/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleStandAnims[0][0] : FlyingCharacter.idleStandAnims[0][index - 1]));
            FlyingCharacter.idleStandAnims[1][index] = loadSprite("/gameplay/characters/green/idle_stand/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleStandAnims[1][0] : FlyingCharacter.idleStandAnims[1][index - 1]));
            FlyingCharacter.idleStandAnims[2][index] = loadSprite("/gameplay/characters/purple/idle_stand/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleStandAnims[2][0] : FlyingCharacter.idleStandAnims[2][index - 1]));
            FlyingCharacter.idleStandAnims[3][index] = loadSprite("/gameplay/characters/red/idle_stand/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleStandAnims[3][0] : FlyingCharacter.idleStandAnims[3][index - 1]));
            FlyingCharacter.idleStandAnims[4][index] = loadSprite("/gameplay/characters/yellow/idle_stand/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleStandAnims[4][0] : FlyingCharacter.idleStandAnims[4][index - 1]));
        }
        FlyingCharacter.walkAnims = new Sprite[5][4];
        for (int index = 0; index < FlyingCharacter.walkAnims.length; index++) {
            FlyingCharacter.walkAnims[index] = new Sprite[4];
        }
        for (int index = 0; index < FlyingCharacter.walkAnims[0].length; index++) {
            FlyingCharacter.walkAnims[0][index] = loadSprite("/gameplay/characters/blue/walk/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.walkAnims[0][0] : FlyingCharacter.walkAnims[0][index - 1]));
            FlyingCharacter.walkAnims[1][index] = loadSprite("/gameplay/characters/green/walk/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.walkAnims[1][0] : FlyingCharacter.walkAnims[1][index - 1]));
            FlyingCharacter.walkAnims[2][index] = loadSprite("/gameplay/characters/purple/walk/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.walkAnims[2][0] : FlyingCharacter.walkAnims[2][index - 1]));
            FlyingCharacter.walkAnims[3][index] = loadSprite("/gameplay/characters/red/walk/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.walkAnims[3][0] : FlyingCharacter.walkAnims[3][index - 1]));
            FlyingCharacter.walkAnims[4][index] = loadSprite("/gameplay/characters/yellow/walk/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.walkAnims[4][0] : FlyingCharacter.walkAnims[4][index - 1]));
        }
        FlyingCharacter.idleJumpAnims = new Sprite[5][14];
        for (int index = 0; index < FlyingCharacter.idleJumpAnims.length; index++) {
            FlyingCharacter.idleJumpAnims[index] = new Sprite[14];
        }
        for (int index = 0; index < FlyingCharacter.idleJumpAnims[0].length; index++) {
            FlyingCharacter.idleJumpAnims[0][index] = loadSprite("/gameplay/characters/blue/idle_jump/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleJumpAnims[0][0] : FlyingCharacter.idleJumpAnims[0][index - 1]));
            FlyingCharacter.idleJumpAnims[1][index] = loadSprite("/gameplay/characters/green/idle_jump/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleJumpAnims[1][0] : FlyingCharacter.idleJumpAnims[1][index - 1]));
            FlyingCharacter.idleJumpAnims[2][index] = loadSprite("/gameplay/characters/purple/idle_jump/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleJumpAnims[2][0] : FlyingCharacter.idleJumpAnims[2][index - 1]));
            FlyingCharacter.idleJumpAnims[3][index] = loadSprite("/gameplay/characters/red/idle_jump/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleJumpAnims[3][0] : FlyingCharacter.idleJumpAnims[3][index - 1]));
            FlyingCharacter.idleJumpAnims[4][index] = loadSprite("/gameplay/characters/yellow/idle_jump/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.idleJumpAnims[4][0] : FlyingCharacter.idleJumpAnims[4][index - 1]));
        }
        FlyingCharacter.flyAnims = new Sprite[5][7];
        for (int index = 0; index < FlyingCharacter.flyAnims.length; index++) {
            FlyingCharacter.flyAnims[index] = new Sprite[7];
        }
        for (int index = 0; index < FlyingCharacter.flyAnims[0].length; index++) {
            FlyingCharacter.flyAnims[0][index] = loadSprite("/gameplay/characters/blue/fly/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyAnims[0][0] : FlyingCharacter.flyAnims[0][index - 1]));
            FlyingCharacter.flyAnims[1][index] = loadSprite("/gameplay/characters/green/fly/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyAnims[1][0] : FlyingCharacter.flyAnims[1][index - 1]));
            FlyingCharacter.flyAnims[2][index] = loadSprite("/gameplay/characters/purple/fly/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyAnims[2][0] : FlyingCharacter.flyAnims[2][index - 1]));
            FlyingCharacter.flyAnims[3][index] = loadSprite("/gameplay/characters/red/fly/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyAnims[3][0] : FlyingCharacter.flyAnims[3][index - 1]));
            FlyingCharacter.flyAnims[4][index] = loadSprite("/gameplay/characters/yellow/fly/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyAnims[4][0] : FlyingCharacter.flyAnims[4][index - 1]));
        }
        FlyingCharacter.flyFastAnims = new Sprite[5][10];
        for (int index = 0; index < FlyingCharacter.flyFastAnims.length; index++) {
            FlyingCharacter.flyFastAnims[index] = new Sprite[10];
        }
        for (int index = 0; index < FlyingCharacter.flyFastAnims[0].length; index++) {
            FlyingCharacter.flyFastAnims[0][index] = loadSprite("/gameplay/characters/blue/fly_fast/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyFastAnims[0][0] : FlyingCharacter.flyFastAnims[0][index - 1]));
            FlyingCharacter.flyFastAnims[1][index] = loadSprite("/gameplay/characters/green/fly_fast/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyFastAnims[1][0] : FlyingCharacter.flyFastAnims[1][index - 1]));
            FlyingCharacter.flyFastAnims[2][index] = loadSprite("/gameplay/characters/purple/fly_fast/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyFastAnims[2][0] : FlyingCharacter.flyFastAnims[2][index - 1]));
            FlyingCharacter.flyFastAnims[3][index] = loadSprite("/gameplay/characters/red/fly_fast/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyFastAnims[3][0] : FlyingCharacter.flyFastAnims[3][index - 1]));
            FlyingCharacter.flyFastAnims[4][index] = loadSprite("/gameplay/characters/yellow/fly_fast/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.flyFastAnims[4][0] : FlyingCharacter.flyFastAnims[4][index - 1]));
        }
        FlyingCharacter.flyLoopAnims = new Sprite[5][7];
        for (int index = 0; index < FlyingCharacter.flyLoopAnims.length; index++) {
            FlyingCharacter.flyLoopAnims[index] = new Sprite[7];
        }
        // The fly loop table holds the same Sprite objects as flyAnims rather than its own files.
        for (int index = 0; index < FlyingCharacter.flyLoopAnims[0].length; index++) {
            FlyingCharacter.flyLoopAnims[0][index] = FlyingCharacter.flyAnims[0][index];
            FlyingCharacter.flyLoopAnims[1][index] = FlyingCharacter.flyAnims[1][index];
            FlyingCharacter.flyLoopAnims[2][index] = FlyingCharacter.flyAnims[2][index];
            FlyingCharacter.flyLoopAnims[3][index] = FlyingCharacter.flyAnims[3][index];
            FlyingCharacter.flyLoopAnims[4][index] = FlyingCharacter.flyAnims[4][index];
        }
        FlyingCharacter.fall1Anims = new Sprite[5][5];
        for (int index = 0; index < FlyingCharacter.fall1Anims.length; index++) {
            FlyingCharacter.fall1Anims[index] = new Sprite[5];
        }
        for (int index = 0; index < FlyingCharacter.fall1Anims[0].length; index++) {
            FlyingCharacter.fall1Anims[0][index] = loadSprite("/gameplay/characters/blue/fall_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.fall1Anims[0][0] : FlyingCharacter.fall1Anims[0][index - 1]));
            FlyingCharacter.fall1Anims[1][index] = loadSprite("/gameplay/characters/green/fall_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.fall1Anims[1][0] : FlyingCharacter.fall1Anims[1][index - 1]));
            FlyingCharacter.fall1Anims[2][index] = loadSprite("/gameplay/characters/purple/fall_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.fall1Anims[2][0] : FlyingCharacter.fall1Anims[2][index - 1]));
            FlyingCharacter.fall1Anims[3][index] = loadSprite("/gameplay/characters/red/fall_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.fall1Anims[3][0] : FlyingCharacter.fall1Anims[3][index - 1]));
            FlyingCharacter.fall1Anims[4][index] = loadSprite("/gameplay/characters/yellow/fall_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.fall1Anims[4][0] : FlyingCharacter.fall1Anims[4][index - 1]));
        }
        FlyingCharacter.fall2Anims = new Sprite[5][5];
        for (int index = 0; index < FlyingCharacter.fall2Anims.length; index++) {
            FlyingCharacter.fall2Anims[index] = new Sprite[5];
        }
        // The second and third crash tables reuse the fall_1 sprites, so states 7, 8 and 9 show
        // the same frames.
        for (int index = 0; index < FlyingCharacter.fall2Anims[0].length; index++) {
            FlyingCharacter.fall2Anims[0][index] = FlyingCharacter.fall1Anims[0][index];
            FlyingCharacter.fall2Anims[1][index] = FlyingCharacter.fall1Anims[1][index];
            FlyingCharacter.fall2Anims[2][index] = FlyingCharacter.fall1Anims[2][index];
            FlyingCharacter.fall2Anims[3][index] = FlyingCharacter.fall1Anims[3][index];
            FlyingCharacter.fall2Anims[4][index] = FlyingCharacter.fall1Anims[4][index];
        }
        FlyingCharacter.fall3Anims = new Sprite[5][5];
        for (int index = 0; index < FlyingCharacter.fall3Anims.length; index++) {
            FlyingCharacter.fall3Anims[index] = new Sprite[5];
        }
        for (int index = 0; index < FlyingCharacter.fall3Anims[0].length; index++) {
            FlyingCharacter.fall3Anims[0][index] = FlyingCharacter.fall1Anims[0][index];
            FlyingCharacter.fall3Anims[1][index] = FlyingCharacter.fall1Anims[1][index];
            FlyingCharacter.fall3Anims[2][index] = FlyingCharacter.fall1Anims[2][index];
            FlyingCharacter.fall3Anims[3][index] = FlyingCharacter.fall1Anims[3][index];
            FlyingCharacter.fall3Anims[4][index] = FlyingCharacter.fall1Anims[4][index];
        }
        FlyingCharacter.resultAnims = new Sprite[5][8];
        for (int index = 0; index < FlyingCharacter.resultAnims.length; index++) {
            FlyingCharacter.resultAnims[index] = new Sprite[8];
        }
        for (int index = 0; index < FlyingCharacter.resultAnims[0].length; index++) {
            FlyingCharacter.resultAnims[0][index] = loadSprite("/gameplay/characters/blue/result_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.resultAnims[0][0] : FlyingCharacter.resultAnims[0][index - 1]));
            FlyingCharacter.resultAnims[1][index] = loadSprite("/gameplay/characters/green/result_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.resultAnims[1][0] : FlyingCharacter.resultAnims[1][index - 1]));
            FlyingCharacter.resultAnims[2][index] = loadSprite("/gameplay/characters/purple/result_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.resultAnims[2][0] : FlyingCharacter.resultAnims[2][index - 1]));
            FlyingCharacter.resultAnims[3][index] = loadSprite("/gameplay/characters/red/result_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.resultAnims[3][0] : FlyingCharacter.resultAnims[3][index - 1]));
            FlyingCharacter.resultAnims[4][index] = loadSprite("/gameplay/characters/yellow/result_1/" + (index + 1) + ".png", (index == 0 ? FlyingCharacter.resultAnims[4][0] : FlyingCharacter.resultAnims[4][index - 1]));
        }
        FlyingCharacter.resultEndAnims = new Sprite[5][8];
        for (int index = 0; index < FlyingCharacter.resultEndAnims.length; index++) {
            FlyingCharacter.resultEndAnims[index] = new Sprite[8];
        }
        // The result-end and crouch tables both reuse the result_1 sprites.
        for (int index = 0; index < FlyingCharacter.resultEndAnims[0].length; index++) {
            FlyingCharacter.resultEndAnims[0][index] = FlyingCharacter.resultAnims[0][index];
            FlyingCharacter.resultEndAnims[1][index] = FlyingCharacter.resultAnims[1][index];
            FlyingCharacter.resultEndAnims[2][index] = FlyingCharacter.resultAnims[2][index];
            FlyingCharacter.resultEndAnims[3][index] = FlyingCharacter.resultAnims[3][index];
            FlyingCharacter.resultEndAnims[4][index] = FlyingCharacter.resultAnims[4][index];
        }
        FlyingCharacter.crouchAnims = new Sprite[5][8];
        for (int index = 0; index < FlyingCharacter.crouchAnims.length; index++) {
            FlyingCharacter.crouchAnims[index] = new Sprite[8];
        }
        for (int index = 0; index < FlyingCharacter.crouchAnims[0].length; index++) {
            FlyingCharacter.crouchAnims[0][index] = FlyingCharacter.resultAnims[0][index];
            FlyingCharacter.crouchAnims[1][index] = FlyingCharacter.resultAnims[1][index];
            FlyingCharacter.crouchAnims[2][index] = FlyingCharacter.resultAnims[2][index];
            FlyingCharacter.crouchAnims[3][index] = FlyingCharacter.resultAnims[3][index];
            FlyingCharacter.crouchAnims[4][index] = FlyingCharacter.resultAnims[4][index];
        }
        // Ball tables have one frame per color; render reads them with frameIndex, which it has
        // just set to 0.
        FlyingCharacter.ballSprites1 = new Sprite[5][1];
        for (int index = 0; index < FlyingCharacter.ballSprites1.length; index++) {
            FlyingCharacter.ballSprites1[index] = new Sprite[1];
        }
        for (int index = 0; index < FlyingCharacter.ballSprites1[0].length; index++) {
            FlyingCharacter.ballSprites1[0][index] = loadSprite("/gameplay/characters/blue/ball1.png", (index == 0 ? FlyingCharacter.ballSprites1[0][0] : FlyingCharacter.ballSprites1[0][index - 1]));
            FlyingCharacter.ballSprites1[1][index] = loadSprite("/gameplay/characters/green/ball1.png", (index == 0 ? FlyingCharacter.ballSprites1[1][0] : FlyingCharacter.ballSprites1[1][index - 1]));
            FlyingCharacter.ballSprites1[2][index] = loadSprite("/gameplay/characters/purple/ball1.png", (index == 0 ? FlyingCharacter.ballSprites1[2][0] : FlyingCharacter.ballSprites1[2][index - 1]));
            FlyingCharacter.ballSprites1[3][index] = loadSprite("/gameplay/characters/red/ball1.png", (index == 0 ? FlyingCharacter.ballSprites1[3][0] : FlyingCharacter.ballSprites1[3][index - 1]));
            FlyingCharacter.ballSprites1[4][index] = loadSprite("/gameplay/characters/yellow/ball1.png", (index == 0 ? FlyingCharacter.ballSprites1[4][0] : FlyingCharacter.ballSprites1[4][index - 1]));
        }
        FlyingCharacter.ballSprites2 = new Sprite[5][1];
        for (int index = 0; index < FlyingCharacter.ballSprites2.length; index++) {
            FlyingCharacter.ballSprites2[index] = new Sprite[1];
        }
        for (int index = 0; index < FlyingCharacter.ballSprites2[0].length; index++) {
            FlyingCharacter.ballSprites2[0][index] = loadSprite("/gameplay/characters/blue/ball2.png", (index == 0 ? FlyingCharacter.ballSprites2[0][0] : FlyingCharacter.ballSprites2[0][index - 1]));
            FlyingCharacter.ballSprites2[1][index] = loadSprite("/gameplay/characters/green/ball2.png", (index == 0 ? FlyingCharacter.ballSprites2[1][0] : FlyingCharacter.ballSprites2[1][index - 1]));
            FlyingCharacter.ballSprites2[2][index] = loadSprite("/gameplay/characters/purple/ball2.png", (index == 0 ? FlyingCharacter.ballSprites2[2][0] : FlyingCharacter.ballSprites2[2][index - 1]));
            FlyingCharacter.ballSprites2[3][index] = loadSprite("/gameplay/characters/red/ball2.png", (index == 0 ? FlyingCharacter.ballSprites2[3][0] : FlyingCharacter.ballSprites2[3][index - 1]));
            FlyingCharacter.ballSprites2[4][index] = loadSprite("/gameplay/characters/yellow/ball2.png", (index == 0 ? FlyingCharacter.ballSprites2[4][0] : FlyingCharacter.ballSprites2[4][index - 1]));
        }
        FlyingCharacter.powerMarkerImages = new Sprite[2];
        // Index 0 is the meter background and index 1 the fill bar drawn over it.
        FlyingCharacter.powerMarkerImages[0] = ImageCache.load("/gameplay/Items/marker_bg.png");
        FlyingCharacter.powerMarkerImages[1] = ImageCache.load("/gameplay/Items/marker_bar.png");
        FlyingCharacter.alienSprites = new Sprite[2];
        // Index 0 is always drawn for the alien; index 1 is layered on top while it hovers.
        FlyingCharacter.alienSprites[0] = ImageCache.load("/gameplay/Items/alien.png");
        FlyingCharacter.alienSprites[1] = ImageCache.load("/gameplay/Items/alien_1.png");
    }

    /**
     * Prepares an instance for a level: allocates its vectors and resets the shared HUD, aim,
     * power and alien state, but leaves state and position for respawn.
     */
    public final void startLevel(int colorIndex) {
        this.colorIndex = colorIndex;
        this.velocity = new Vector2();
        this.pendingImpulse = new Vector2();
        this.bounceState = 0;
        this.holding = false;
        this.moveTimer = 0;
        hudVisible = true;
        finished = false;
        power = 0.0f;
        powerPhase = false;
        aimPosition = 0.0f;
        aimTarget = 0.0f;
        alienActive = false;
        alienVisible = false;
        alienTimer = 0;
        alienCooldown = 0;
        // Starts above -700 while inactive, so updateAlienTimers moves it back toward -700.
        alienY = -600.0f;
        alienBob = 0.0f;
    }

    /**
     * Example: posX 730 with extraDistance 2.7 gives 500 / 100 + 2 = 7. Before launch the result
     * is 0, and a negative value is clamped to 0.
     */
    public final float getDistance() {
        float distance = (posX - 230.0f) / 100.0f + (int) extraDistance;
        if (launched == 0) {
            distance = 0.0f;
        }
        return Math.max(distance, 0.0f);
    }

    /**
     * Queued as an acceleration: the next flight step adds dx * seconds to the velocity.
     */
    public final void addHorizontalImpulse(float dx) {
        this.pendingImpulse.x += dx;
    }

    /**
     * Besides queuing the impulse, replaces the gravity and drag multipliers for the next flight
     * step only.
     */
    public final void addImpulse(float dx, float dy, float gravity, float drag) {
        this.pendingImpulse.x += dx;
        this.pendingImpulse.y += dy;
        this.gravityScale = gravity;
        this.dragScale = drag;
    }

    /**
     * Holds physics still and eases toward the target: each call covers a fraction moveTimer / 250
     * of the remaining gap, snapping to the target once 250 ms have built up. Example: with 16 ms
     * frames the first call covers 6.4%, the second 12.8%.
     */
    public final void followTarget(float targetX, float targetY) {
        this.gravityScale = 0.0f;
        this.dragScale = 0.0f;
        this.velocity.x = 0.0f;
        this.velocity.y = 0.0f;
        this.pendingImpulse.x = 0.0f;
        this.pendingImpulse.y = 0.0f;
        this.moveTimer += App.frameTime;
        float progress;
        // moveTimer is not reset here, so once it has passed 250 every later call snaps straight
        // to its target.
        if ((progress = this.moveTimer / 250.0f) >= 1.0f) {
            this.posX = targetX;
            this.posY = targetY;
            return;
        }
        float stepX = (targetX - this.posX) * progress;
        float stepY = (targetY - this.posY) * progress;
        this.posX += stepX;
        this.posY += stepY;
    }

    /**
     * Puts the character back at its standing spot in state 0 and clears its launch state; posX is
     * 190 minus 24 per color, e.g. 190 for color 0 and 94 for color 4.
     */
    public final void respawn() {
        this.state = 0;
        this.stateTime = 0;
        // idleOffset and frameIndex are drawn separately, and update recomputes frameIndex from
        // idleOffset on the next call.
        this.idleOffset = RandomUtil.nextInt(idleStandAnims[this.colorIndex].length);
        this.canSteer = true;
        this.bounceState = 0;
        this.posX = 190.0f - (this.colorIndex * 96.0f) / 4.0f;
        this.posY = this.groundY;
        this.angle = 0.0f;
        this.frameIndex = RandomUtil.nextInt(idleStandAnims[this.colorIndex].length);
        // Clearing the shared shoot timer lets the catapult's idle animation run again on the next
        // update.
        FlyingCharacter.shootTimer = 0;
        this.launched = 0;
        FlyingCharacter.lastRecordTime = 0;
        this.extraDistance = 0.0f;
    }

    public final int getState() {
        return this.state;
    }

    public final int getStateTime() {
        return this.stateTime;
    }

    /**
     * State 1 walks right at 200 units per second until it reaches x 230, then waits in state 2.
     */
    public final void startWalking() {
        this.state = 1;
        this.stateTime = 0;
        this.frameIndex = 0;
    }

    /**
     * x 230 is the spot where the walk ends; the crouch leads into the jump.
     */
    public final void startCrouch() {
        this.state = 3;
        this.stateTime = 0;
        this.frameIndex = 0;
        this.posX = 230.0f;
    }

    /**
     * State 6 walks right until 345 + 96 * colorIndex and then shows the result.
     */
    private void enterReturnWalk() {
        this.state = 6;
        this.stateTime = 0;
        this.frameIndex = 0;
        this.posY = this.groundY;
    }

    /**
     * Sets velocity and restores default physics flags; state and launched are left unchanged.
     */
    public final void launch(float launchX, float launchY) {
        this.velocity.x = launchX;
        this.velocity.y = launchY;
        this.pendingImpulse.y = 0.0f;
        this.pendingImpulse.x = 0.0f;
        this.gravityScale = 1.0f;
        this.dragScale = 1.0f;
        this.boosting = false;
        this.canSteer = true;
    }

    /**
     * The three crash entries differ in state code and in resting height (400 here, 427.42856 for
     * the other two).
     */
    private void enterCrash() {
        this.state = 7;
        this.stateTime = 0;
        this.angle = 0.0f;
        this.frameIndex = 0;
        this.posY = 400.0f;
    }

    private void enterHardCrash() {
        this.state = 8;
        this.stateTime = 0;
        this.angle = 0.0f;
        this.frameIndex = 0;
        this.posY = 427.42856f;
    }

    private void enterSoftCrash() {
        this.state = 9;
        this.stateTime = 0;
        this.angle = 0.0f;
        this.frameIndex = 0;
        this.posY = 427.42856f;
    }

    /**
     * Besides entering state 10, reports landing achievements from the truncated distance.
     */
    private void enterResult() {
        this.state = 10;
        this.stateTime = 0;
        this.angle = 0.0f;
        this.frameIndex = 0;
        this.posY = 400.0f;
        int distance;
        // Landing achievements: 7 or less counts toward achievement 1. Landings past 500 and 1000
        // are counted per instance and count toward their achievements from the fifth such landing
        // onward. A 1000+ landing increments both counters.
        if ((distance = (int) this.getDistance()) <= 7) {
            ScreenFader.addProgress(1, 1.0f);
        }
        if (distance >= 1000) {
            ++this.landingsPast1000;
            if (this.landingsPast1000 >= 5) {
                ScreenFader.addProgress(23, 1.0f);
            }
        }
        if (distance >= 500) {
            ++this.landingsPast500;
            if (this.landingsPast500 >= 5) {
                ScreenFader.addProgress(22, 1.0f);
            }
        }
    }

    /**
     * delta is in milliseconds; after the per-state step it also updates the shared alien trigger
     * and the catapult animation frame.
     */
    public final void update(final int delta) {
        switch (this.state) {
            case 0: {
                this.stateTime += delta;
                // With 50 ms per frame and the random offset, the idle loop wraps through all idle
                // frames.
                this.frameIndex = this.idleOffset + this.stateTime / 50;
                this.frameIndex %= idleStandAnims[this.colorIndex].length;
                break;
            }
            case 1: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                this.frameIndex %= walkAnims[this.colorIndex].length;
                // 200 units per second; e.g. delta 16 moves 3.2 units.
                this.posX += 200.0f * delta / 1000.0f;
                if (this.posX >= 230.0f) {
                    this.posX = 230.0f;
                    this.state = 2;
                    this.stateTime = 0;
                    this.frameIndex = 0;
                    this.posX = 230.0f;
                    // The tutorial is shown on at most three arrivals, counted in
                    // ScoreTracker.tutorialShown[0].
                    if (ScoreTracker.tutorialShown[0] < 3) {
                        Screen.getScreen().showTutorial(1);
                        ++ScoreTracker.tutorialShown[0];
                        break;
                    }
                    break;
                }
                break;
            }
            case 2: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                this.frameIndex %= idleStandAnims[this.colorIndex].length;
                break;
            }
            case 3: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                // The crouch plays once; finishing its last frame starts the jump and hides the
                // power meter.
                if (this.frameIndex >= crouchAnims[this.colorIndex].length) {
                    this.frameIndex = crouchAnims[this.colorIndex].length - 1;
                    this.state = 4;
                    this.stateTime = 0;
                    this.frameIndex = 0;
                    this.descending = false;
                    this.posX = 230.0f;
                    FlyingCharacter.hudVisible = false;
                    break;
                }
                break;
            }
            case 4: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                this.frameIndex %= idleJumpAnims[this.colorIndex].length;
                float newY;
                // Height follows groundY - (jumpSpeed * t - jumpGravity * t^2 / 2) with t in
                // seconds; once the new y exceeds the current one the character is past the apex
                // and descending becomes true.
                if ((newY = this.groundY - (Constants.jumpSpeed * (this.stateTime / 1000.0f) - Constants.jumpGravity * (this.stateTime / 1000.0f) * (this.stateTime / 1000.0f) / 2.0f)) > this.posY) {
                    this.descending = true;
                }
                this.posY = newY;
                if (this.descending) {
                    // The launch fires on a descending step whose y is at or below 220 on screen;
                    // it is applied to LevelScroller's current player, not necessarily this
                    // instance.
                    if (this.posY >= 220.0f) {
                        FlyingCharacter.shootTimer = 100;
                        FlyingCharacter.frameClock = 0;
                        FlyingCharacter.catapultFrame = 0;
                        final FlyingCharacter currentPlayer = LevelScroller.getCurrentPlayer();
                        // Combo multiplier: under 3 gives 1.0, 3-4 gives 1.1, 5-6 gives 1.2, 7
                        // gives 1.3, 8-9 gives 1.4, and 10 or more gives 1.6.
                        float comboBoost = 1.0f;
                        if (ScoreTracker.combo >= 10) {
                            comboBoost = 1.6f;
                        }
                        else if (ScoreTracker.combo >= 8) {
                            comboBoost = 1.4f;
                        }
                        else if (ScoreTracker.combo >= 7) {
                            comboBoost = 1.3f;
                        }
                        else if (ScoreTracker.combo >= 5) {
                            comboBoost = 1.2f;
                        }
                        else if (ScoreTracker.combo >= 3) {
                            comboBoost = 1.1f;
                        }
                        // Example: power 0.8 with combo 5 gives (1 + 1.2 * 0.8 / 2) = 1.48 times
                        // Constants.launchSpeed.
                        final float launchSpeed = (1.0f + comboBoost * FlyingCharacter.power / 2.0f) * Constants.launchSpeed;
                        // 1.570796 / 90 turns degrees into radians, so aimPosition 0.5 gives 42.5
                        // degrees; y is negated because screen y grows downward.
                        Vector2.tmpIn.x = (float)Math.cos(1.570796f * (FlyingCharacter.launchAngle / 90.0f) * FlyingCharacter.aimPosition) * launchSpeed;
                        Vector2.tmpIn.y = -(float)Math.sin(1.570796f * (FlyingCharacter.launchAngle / 90.0f) * FlyingCharacter.aimPosition) * launchSpeed;
                        FlyingCharacter.perfectBonusTime = 0;
                        final float launchDegrees = FlyingCharacter.launchAngle * FlyingCharacter.aimPosition;
                        // A perfect launch needs an angle strictly between 35 and 60 degrees,
                        // about aimPosition 0.412 to 0.706 with the 85 degree maximum, and power
                        // above 0.8.
                        if (launchDegrees > 35.0f && launchDegrees < 60.0f && FlyingCharacter.power > 0.8f) {
                            System.out.println("PerfectLaunch!!!");
                            ScreenFader.addProgress(0, 1.0f);
                            ScreenFader.addProgress(19, 1.0f);
                            ScreenFader.addProgress(20, 1.0f);
                            EffectsManager.add(8, 1.0f);
                            FlyingCharacter.perfectBonusTime = 3000;
                        }
                        // These assignments do what launch does and also enter flight: state 5,
                        // flight mode 0, launched 1 and ball state cleared.
                        currentPlayer.state = 5;
                        currentPlayer.stateTime = 0;
                        currentPlayer.flightMode = 0;
                        currentPlayer.flightTime = 0;
                        currentPlayer.launched = 1;
                        currentPlayer.velocity.x = Vector2.tmpIn.x;
                        currentPlayer.velocity.y = Vector2.tmpIn.y;
                        currentPlayer.pendingImpulse.y = 0.0f;
                        currentPlayer.pendingImpulse.x = 0.0f;
                        currentPlayer.bounceState = 0;
                        currentPlayer.gravityScale = 1.0f;
                        currentPlayer.dragScale = 1.0f;
                        currentPlayer.boosting = false;
                        if (ScoreTracker.tutorialShown[2] < 3) {
                            Screen.getScreen().showTutorial(3);
                            ++ScoreTracker.tutorialShown[2];
                        }
                        // Progress for achievements 9, 10 and 11 is reported on every launch.
                        ScreenFader.addProgress(9, 1.0f);
                        ScreenFader.addProgress(10, 1.0f);
                        ScreenFader.addProgress(11, 1.0f);
                    }
                    // If this instance is still jumping when it falls under the ground line, it
                    // goes into the soft crash state instead of being left falling.
                    if (this.posY > this.groundY) {
                        this.enterSoftCrash();
                        break;
                    }
                    break;
                }
                break;
            }
            case 5: {
                this.stateTime += delta;
                this.flightTime += delta;
                // Physics uses seconds, while boost charge and the timers use milliseconds.
                final float seconds = delta / 1000.0f;
                this.airTimeTick += delta;
                // Each full second in the air adds 1/60 to achievements 3, 4 and 5, so one minute
                // of air time reaches 1.0; only 1000 ms is removed per call.
                if (this.airTimeTick >= 1000) {
                    ScreenFader.addProgress(3, 0.016666668f);
                    ScreenFader.addProgress(4, 0.016666668f);
                    ScreenFader.addProgress(5, 0.016666668f);
                    this.airTimeTick -= 1000;
                }
                // While holding, nothing moves and the pending impulses and scales are left for a
                // later step.
                if (this.holding) {
                    this.boostCharge += delta / Constants.boostRechargeTime;
                    if (this.boostCharge > 1.0f) {
                        this.boostCharge = 1.0f;
                        break;
                    }
                    break;
                }
                else {
                    // Linear damping: each second removes velocity * drag * 0.001, with ball
                    // states using their own drag factors.
                    float drag = Constants.airDrag * this.dragScale;
                    if (this.bounceState == 1) {
                        drag *= Constants.ball1DragFactor;
                    }
                    else if (this.bounceState == 2) {
                        drag *= Constants.ball2DragFactor;
                    }
                    this.velocity.x -= this.velocity.x * drag * 0.001f * seconds;
                    this.velocity.y -= this.velocity.y * drag * 0.001f * seconds;
                    // Positive y is downward, so gravity adds to velocity.y.
                    this.velocity.y += Constants.gravity * seconds * this.gravityScale;
                    if (this.boosting) {
                        this.boostCharge -= delta / Constants.boostDrainTime;
                        if (this.boostCharge < 0.0f) {
                            this.boostCharge = 0.0f;
                        }
                    }
                    else {
                        this.boostCharge += delta / Constants.boostRechargeTime;
                        if (this.boostCharge > 1.0f) {
                            this.boostCharge = 1.0f;
                        }
                    }
                    // Boost turns the heading by -100 degrees per second (e.g. -1.6 for delta 16),
                    // only while Vector2.angleOf reports below 120 or the turned heading stays
                    // above 300.
                    if (this.boosting && this.boostCharge > 0.0f) {
                        final float turnStep = -delta / 1000.0f * 100.0f;
                        Vector2.tmpIn.x = this.velocity.x;
                        Vector2.tmpIn.y = this.velocity.y;
                        float headingDegrees;
                        if ((headingDegrees = Vector2.angleOf(Vector2.tmpIn)) + turnStep > 300.0f || headingDegrees < 120.0f) {
                            Vector2.rotate(Vector2.tmpIn, turnStep, Vector2.tmpOut);
                            this.velocity.x = Vector2.tmpOut.x;
                            this.velocity.y = Vector2.tmpOut.y;
                        }
                        float altitudeFactor;
                        // Boost thrust fades with distance and height: distance 1000 at posY -2600
                        // gives 0.2 + 0.5 = 0.7, so 30% thrust; at 1 or more it is capped and
                        // thrust is zero.
                        if ((altitudeFactor = this.getDistance() / 5000.0f + (400.0f - this.posY) / 6000.0f) > 1.0f) {
                            altitudeFactor = 1.0f;
                        }
                        this.velocity.x += Constants.boostAccelX * seconds * (1.0f - altitudeFactor);
                        this.velocity.y += Constants.boostAccelY * seconds * (1.0f - altitudeFactor);
                        // Eases the angle toward 350 degrees at frameTime * 0.03 degrees per call;
                        // render's flight case later sets angle to 0 before drawing.
                        this.angle = Interp.approachAngle(this.angle, 350.0f, App.frameTime * 0.03f);
                    }
                    else {
                        // Releasing the boost ends glide mode.
                        if (this.flightMode == 2) {
                            this.resetFlightMode();
                        }
                        this.angle = Interp.approachAngle(this.angle, 0.0f, App.frameTime * 0.03f);
                    }
                    // Queued impulses are integrated once and cleared, and the multipliers return
                    // to 1, so addImpulse affects exactly this step.
                    this.velocity.x += this.pendingImpulse.x * seconds;
                    this.velocity.y += this.pendingImpulse.y * seconds;
                    this.pendingImpulse.y = 0.0f;
                    this.pendingImpulse.x = 0.0f;
                    this.gravityScale = 1.0f;
                    this.dragScale = 1.0f;
                    // While falling, part of the downward speed becomes forward speed: vy 500 over
                    // 0.016 s moves 500^2 * 0.016 * 0.001 = 4 from y to x.
                    if (this.velocity.y > 0.0f) {
                        this.velocity.x += this.velocity.y * this.velocity.y * seconds * 0.001f;
                        this.velocity.y -= this.velocity.y * this.velocity.y * seconds * 0.001f;
                        if (this.velocity.y <= 0.0f) {
                            this.velocity.y = 0.0f;
                        }
                    }
                    // Caps vertical speed at Constants.maxVerticalSpeed in both directions,
                    // keeping the sign.
                    if (Math.abs(this.velocity.y) > Constants.maxVerticalSpeed) {
                        if (this.velocity.y > 0.0f) {
                            this.velocity.y = Constants.maxVerticalSpeed;
                        }
                        else {
                            this.velocity.y = -Constants.maxVerticalSpeed;
                        }
                    }
                    // Forward speed loses vx^2 * 1e-4 per second and the same amount is added as
                    // upward speed: vx 1000 over 0.016 s moves 1.6.
                    if (this.velocity.x > 0.0f) {
                        this.velocity.y -= this.velocity.x * this.velocity.x * seconds * 1.0E-4f;
                        this.velocity.x -= this.velocity.x * this.velocity.x * seconds * 1.0E-4f;
                        if (this.velocity.x <= 0.0f) {
                            this.velocity.x = 0.0f;
                        }
                    }
                    this.posX += this.velocity.x * seconds;
                    this.posY += this.velocity.y * seconds;
                    // Normal flight lands on 427.42856, ball states on groundY.
                    float floorY = this.groundY;
                    if (this.bounceState == 0) {
                        floorY = 427.42856f;
                    }
                    if (this.posY <= floorY) {
                        break;
                    }
                    // Normal flight touching the floor either bounces or crashes; ball states
                    // always bounce once and turn back into normal flight.
                    if (this.bounceState == 0) {
                        this.posY = floorY;
                        // With no forward motion, landing speed alone selects the crash: above
                        // 1600 a hard crash, above 300 a crash, otherwise a soft crash.
                        if (this.velocity.x <= 0.0f) {
                            if (this.velocity.length() > 1600.0f) {
                                System.out.println("WARIANT1 : LAND 2");
                                this.enterHardCrash();
                                break;
                            }
                            if (this.velocity.length() > 300.0f) {
                                System.out.println("WARIANT1 : LAND 1");
                                this.enterCrash();
                                break;
                            }
                            System.out.println("WARIANT1 : LAND 3");
                            this.enterSoftCrash();
                            break;
                        }
                        else {
                            // slideRatio is |vx / vy| - 0.8, clamped at 0; e.g. vx 600, vy 500
                            // gives 0.4 and bounces, while vx 300, vy 500 gives a negative value
                            // and crashes by speed. With vy exactly 0 it stays 0.6 and bounces.
                            float slideRatio = 0.6f;
                            if (this.velocity.y != 0.0f && (slideRatio = Math.abs(this.velocity.x / this.velocity.y) - 0.8f) < 0.0f) {
                                slideRatio = 0.0f;
                            }
                            if (slideRatio <= 0.0f) {
                                if (this.velocity.length() > 1600.0f) {
                                    System.out.println("WARIANT2 : LAND 2");
                                    this.enterHardCrash();
                                    break;
                                }
                                if (this.velocity.length() > 300.0f) {
                                    System.out.println("WARIANT2 : LAND 1");
                                    this.enterCrash();
                                    break;
                                }
                                System.out.println("WARIANT2 : LAND 3");
                                this.enterSoftCrash();
                                break;
                            }
                            else {
                                // Leaves the character 1 unit above the floor, reflects vertical
                                // speed by Constants.bounceRestitution and scales forward speed by
                                // Constants.bounceFriction.
                                this.posY -= 1.0f;
                                this.velocity.y = -Constants.bounceRestitution * this.velocity.y;
                                this.velocity.x *= Constants.bounceFriction;
                                // Forward speed above 300 after a bounce refreshes the shared
                                // record time, at most once per 400 ms of LevelScroller.totalTime.
                                if (this.velocity.x > 300.0f) {
                                    if (LevelScroller.totalTime - FlyingCharacter.lastRecordTime > 400) {
                                        FlyingCharacter.lastRecordTime = LevelScroller.totalTime;
                                    }
                                }
                                // A rebound weaker than 200 upward turns off steering and boost
                                // for the rest of the flight.
                                if (this.velocity.y > -200.0f) {
                                    this.canSteer = false;
                                    this.boosting = false;
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    else if (this.bounceState == 1) {
                        this.bounceState = 0;
                        this.posY = floorY - 1.0f;
                        // Ball bounce: the scaled velocity, with y raised to
                        // Constants.ball1MinBounceY if lower, is averaged with a push of 0.71
                        // times its length forward and upward. Example: (400, -300) has length
                        // 500, push 355, giving (377.5, -327.5).
                        Vector2.tmpWork.x = this.velocity.x * Constants.ball1BounceX;
                        Vector2.tmpWork.y = Constants.ball1BounceY * this.velocity.y;
                        if (Vector2.tmpWork.y < Constants.ball1MinBounceY) {
                            Vector2.tmpWork.y = Constants.ball1MinBounceY;
                        }
                        final float bounceSpeed = 0.71f * Vector2.tmpWork.length();
                        this.velocity.x = (Vector2.tmpWork.x + bounceSpeed) / 2.0f;
                        this.velocity.y = (Vector2.tmpWork.y - bounceSpeed) / 2.0f;
                        break;
                    }
                    else if (this.bounceState == 2) {
                        this.bounceState = 0;
                        this.posY = floorY - 1.0f;
                        // Same bounce rule as ball state 1, using the ball2 constants.
                        Vector2.tmpWork.x = this.velocity.x * Constants.ball2BounceX;
                        Vector2.tmpWork.y = Constants.ball2BounceY * this.velocity.y;
                        if (Vector2.tmpWork.y < Constants.ball2MinBounceY) {
                            Vector2.tmpWork.y = Constants.ball2MinBounceY;
                        }
                        final float bounceSpeed = 0.71f * Vector2.tmpWork.length();
                        this.velocity.x = (Vector2.tmpWork.x + bounceSpeed) / 2.0f;
                        this.velocity.y = (Vector2.tmpWork.y - bounceSpeed) / 2.0f;
                        break;
                    }
                    break;
                }
            }
            case 6: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                this.frameIndex %= walkAnims[this.colorIndex].length;
                this.posX += 200.0f * delta / 1000.0f;
                // Example: color 2 stops at 345 + 192 = 537.
                if (this.posX >= 115.0f + this.colorIndex * 96.0f + 230.0f) {
                    this.posX = 115.0f + this.colorIndex * 96.0f + 230.0f;
                    this.enterResult();
                    break;
                }
                break;
            }
            case 7: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                // Crash animations hold their last frame; render switches state after 800 ms.
                if (this.frameIndex >= fall1Anims[this.colorIndex].length) {
                    this.frameIndex = fall1Anims[this.colorIndex].length - 1;
                    break;
                }
                break;
            }
            case 8: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                if (this.frameIndex >= fall2Anims[this.colorIndex].length) {
                    this.frameIndex = fall2Anims[this.colorIndex].length - 1;
                    break;
                }
                break;
            }
            case 9: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                if (this.frameIndex >= fall3Anims[this.colorIndex].length) {
                    this.frameIndex = fall3Anims[this.colorIndex].length - 1;
                    break;
                }
                break;
            }
            case 10: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                // The result animation loops; the result-end animation below holds its last frame.
                this.frameIndex %= resultAnims[this.colorIndex].length;
                break;
            }
            case 11: {
                this.stateTime += delta;
                this.frameIndex = this.stateTime / 50;
                if (this.frameIndex >= resultEndAnims[this.colorIndex].length) {
                    this.frameIndex = resultEndAnims[this.colorIndex].length - 1;
                    break;
                }
                break;
            }
        }
        // Above y -4200 with no alien and no cooldown, there is a 10% roll; the cooldown is 500 ms
        // either way, so a failed roll retries after updateAlienTimers counts it down.
        if (this.posY < -4200.0f && !FlyingCharacter.alienActive && FlyingCharacter.alienCooldown <= 0) {
            FlyingCharacter.alienActive = (RandomUtil.nextInt(100) < 10);
            FlyingCharacter.alienCooldown = 500;
            if (FlyingCharacter.alienActive) {
                ScreenFader.addProgress(21, 1.0f);
            }
        }
        FlyingCharacter.frameClock += delta;
        if (FlyingCharacter.shootTimer <= 0 && !FlyingCharacter.finished) {
            // The catapult's idle frame comes from frameClock / frameDuration modulo the 14 idle
            // frames, so with 400 ms frames the cycle repeats every 5600 ms; frameProgress keeps the
            // fractional position, which updateAim reads to compute power.
            FlyingCharacter.catapultFrame = (int)(FlyingCharacter.frameProgress = FlyingCharacter.frameClock / FlyingCharacter.frameDuration % FlyingCharacter.catapultIdleFrames.length);
            return;
        }
        int shootFrame;
        // With a single shoot frame this index is always 0, and the launch set catapultFrame to 0.
        if (FlyingCharacter.shootTimer > 0 && (shootFrame = (int)(FlyingCharacter.frameClock / FlyingCharacter.frameDuration) % FlyingCharacter.catapultShootFrames.length) > FlyingCharacter.catapultFrame) {
            FlyingCharacter.catapultFrame = shootFrame;
        }
    }

    /**
     * Drawing happens through Terrain.drawCharacter with the sprite for the current state and
     * frame; flight and crash cases also change state here.
     */
    public final void render() {
        switch (this.state) {
            case 0: {
                Terrain.drawCharacter(this, idleStandAnims[this.colorIndex][this.frameIndex]);
                break;
            }
            case 1: {
                Terrain.drawCharacter(this, walkAnims[this.colorIndex][this.frameIndex]);
                break;
            }
            case 2: {
                Terrain.drawCharacter(this, idleStandAnims[this.colorIndex][this.frameIndex]);
                break;
            }
            case 3: {
                Terrain.drawCharacter(this, crouchAnims[this.colorIndex][this.frameIndex]);
                break;
            }
            case 4: {
                Terrain.drawCharacter(this, idleJumpAnims[this.colorIndex][this.frameIndex]);
                break;
            }
            case 5: {
                // The heading is computed and converted to radians, but angle is then set to 0, so
                // flight sprites are drawn unrotated.
                this.angle = Vector2.angleOf(this.velocity);
                this.angle *= 0.017452778f;
                if (!this.canSteer) {
                    this.angle = 0.0f;
                }
                this.angle = 0.0f;
                this.frameIndex = 0;
                // Glide timing uses App.frameTime, not the delta passed to update.
                final float seconds = App.frameTime / 1000.0f;
                if (this.bounceState == 0) {
                    if (this.flightMode == 0) {
                        // Normal flight shows one frame per 80 ms of flightTime, so the 7-frame
                        // loop repeats every 560 ms.
                        this.frameIndex = this.flightTime / 80;
                        this.frameIndex %= flyLoopAnims[this.colorIndex].length;
                        Terrain.drawCharacter(this, flyLoopAnims[this.colorIndex][this.frameIndex]);
                        break;
                    }
                    if (this.flightMode == 1) {
                        // Fast flight shows one frame per 50 ms and returns to mode 0 once
                        // flightTime passes Constants.fastFlightDuration.
                        this.frameIndex = this.flightTime / 50;
                        this.frameIndex %= flyFastAnims[this.colorIndex].length;
                        Terrain.drawCharacter(this, flyFastAnims[this.colorIndex][this.frameIndex]);
                        if (this.flightTime > Constants.fastFlightDuration) {
                            this.resetFlightMode();
                            break;
                        }
                        break;
                    }
                    else {
                        if (this.flightMode != 2) {
                            break;
                        }
                        float altitudeFactor;
                        // Glide frame rate goes from 40 frames per second at y 400 down to 30 at y
                        // -1600 or higher.
                        if ((altitudeFactor = (400.0f - this.posY) / 2000.0f) > 1.0f) {
                            altitudeFactor = 1.0f;
                        }
                        this.loopFrame += seconds * (30 + (int)(10.0f * (1.0f - altitudeFactor)));
                        // A while loop is used so a large time step still wraps loopFrame into
                        // range.
                        while (this.loopFrame >= flyLoopAnims[this.colorIndex].length) {
                            this.loopFrame -= flyLoopAnims[this.colorIndex].length;
                        }
                        Terrain.drawCharacter(this, flyLoopAnims[this.colorIndex][(int)this.loopFrame]);
                        break;
                    }
                }
                else if (this.bounceState == 1) {
                    // frameIndex was set to 0 above, matching the single frame in each ball table.
                    Terrain.drawCharacter(this, ballSprites1[this.colorIndex][this.frameIndex]);
                    break;
                }
                else {
                    if (this.bounceState != 2) {
                        break;
                    }
                    Terrain.drawCharacter(this, ballSprites2[this.colorIndex][this.frameIndex]);
                    break;
                }
            }
            case 6: {
                Terrain.drawCharacter(this, walkAnims[this.colorIndex][this.frameIndex]);
                break;
            }
            case 7: {
                // The state change sits inside the non-null branch, so it happens only when the
                // current frame has a sprite.
                if (fall1Anims[this.colorIndex][this.frameIndex] != null) {
                    Terrain.drawCharacter(this, fall1Anims[this.colorIndex][this.frameIndex]);
                    // After 800 ms: x exactly 230 means the character never left the launch spot,
                    // as after a soft crash from the jump, so it walks back; otherwise it shows
                    // the result.
                    if (this.stateTime > 800) {
                        if (this.posX == 230.0f) {
                            this.enterReturnWalk();
                        }
                        else {
                            this.enterResult();
                        }
                    }
                    break;
                }
                break;
            }
            case 8: {
                if (fall2Anims[this.colorIndex][this.frameIndex] != null) {
                    Terrain.drawCharacter(this, fall2Anims[this.colorIndex][this.frameIndex]);
                    // The hard crash goes to the result-end state directly, repeating the landing
                    // achievement and counter logic from enterResult.
                    if (this.stateTime > 800) {
                        this.state = 11;
                        this.stateTime = 0;
                        this.angle = 0.0f;
                        this.frameIndex = 0;
                        this.posY = 427.42856f;
                        final int distance;
                        if ((distance = (int)this.getDistance()) <= 7) {
                            ScreenFader.addProgress(1, 1.0f);
                        }
                        if (distance >= 1000) {
                            ++this.landingsPast1000;
                            if (this.landingsPast1000 >= 5) {
                                ScreenFader.addProgress(23, 1.0f);
                            }
                        }
                        if (distance >= 500) {
                            ++this.landingsPast500;
                            if (this.landingsPast500 >= 5) {
                                ScreenFader.addProgress(22, 1.0f);
                            }
                        }
                        break;
                    }
                    break;
                }
                break;
            }
            case 9: {
                if (fall3Anims[this.colorIndex][this.frameIndex] != null) {
                    Terrain.drawCharacter(this, fall3Anims[this.colorIndex][this.frameIndex]);
                    if (this.stateTime > 800) {
                        if (this.posX == 230.0f) {
                            this.enterReturnWalk();
                        }
                        else {
                            this.enterResult();
                        }
                    }
                    break;
                }
                break;
            }
            case 10: {
                // Only LevelScroller's current player is drawn with its distance label in the
                // result states.
                if (LevelScroller.getCurrentPlayer() != this) {
                    break;
                }
                Terrain.drawCharacter(this, resultAnims[this.colorIndex][this.frameIndex]);
                // Converts world position to screen space through the camera offset and scale,
                // then places the label 3 units left of and 20 above the character.
                final float relX = this.posX - LevelScroller.cameraX;
                final float relY = this.posY - LevelScroller.cameraY;
                final float screenPosX = Terrain.offsetX + relX * LevelScroller.scale;
                final float screenPosY = Terrain.offsetY + relY * LevelScroller.scale;
                final float textX = screenPosX - 3.0f;
                final float textY = screenPosY - 20.0f;
                // When Renderer.rotated is set, x becomes screenWidth minus the screen y and the
                // screen x serves as the other coordinate.
                if (!Renderer.rotated) {
                    App.font.drawString(App.font.prepare("" + (int)this.getDistance()), (int)textX, (int)textY, 3);
                    break;
                }
                final int rotatedX = (int)(App.screenWidth - textY);
                App.font.drawStringRotated(App.font.prepare("" + (int)this.getDistance()), rotatedX, (int)textX, 3);
                break;
            }
            case 11: {
                if (LevelScroller.getCurrentPlayer() != this) {
                    break;
                }
                Terrain.drawCharacter(this, resultEndAnims[this.colorIndex][this.frameIndex]);
                // Same conversion as state 10, but the label sits at the character's screen
                // position with no offset.
                final float relX = this.posX - LevelScroller.cameraX;
                final float relY = this.posY - LevelScroller.cameraY;
                final float screenPosX = Terrain.offsetX + relX * LevelScroller.scale;
                final float screenPosY = Terrain.offsetY + relY * LevelScroller.scale;
                if (!Renderer.rotated) {
                    App.font.drawString(App.font.prepare("" + (int)this.getDistance()), (int)screenPosX, (int)screenPosY, 3);
                    break;
                }
                final int rotatedX = (int)(App.screenWidth - screenPosY);
                App.font.drawStringRotated(App.font.prepare("" + (int)this.getDistance()), rotatedX, (int)screenPosX, 3);
                break;
            }
        }
    }

    /**
     * Ignored outside flight or after steering was disabled; turning boost on also tries to enter
     * glide mode.
     */
    public final void setBoost(final boolean boosting) {
        if (this.state != 5 || !this.canSteer) {
            return;
        }
        this.boosting = boosting;
        if (boosting) {
            this.startGlide();
        }
    }

    /**
     * Aim phase: aimPosition moves toward its target at 0.001 per ms, so a full sweep from 0 to 1
     * takes 1000 ms, and the target flips whenever it is reached. Power phase: power rises with
     * the catapult frame through frame 6 and falls after.
     */
    public static void updateAim(final int delta) {
        if (!FlyingCharacter.powerPhase) {
            if ((FlyingCharacter.aimPosition = Interp.approach(FlyingCharacter.aimPosition, FlyingCharacter.aimTarget, delta * 0.001f)) == FlyingCharacter.aimTarget) {
                FlyingCharacter.aimTarget = ((FlyingCharacter.aimTarget > 0.0f) ? 0.0f : 1.0f);
                return;
            }
        }
        else if (!FlyingCharacter.finished) {
            if (FlyingCharacter.catapultFrame <= 6.0f) {
                // Example: frameProgress 3.5 gives power 0.5; at 7.0 the other branch gives
                // exactly 1.
                FlyingCharacter.power = FlyingCharacter.frameProgress / 7.0f;
            }
            else {
                // Example: frameProgress 10 gives 1 - 3 / 6 = 0.5; from 13 onward the result is 0
                // or less and is clamped to 0.
                FlyingCharacter.power = 1.0f - (FlyingCharacter.frameProgress - 7.0f) / 6.0f;
            }
            if (FlyingCharacter.power > 1.0f) {
                FlyingCharacter.power = 1.0f;
                return;
            }
            if (FlyingCharacter.power < 0.0f) {
                FlyingCharacter.power = 0.0f;
            }
        }
    }

    /**
     * The catapult stands at world (150, 480), drawn from 50 left and 60 above that point; the
     * shoot timer is counted down here by LevelScroller.frameDelta, so shoot frames last only
     * while this is called.
     */
    public static void renderCatapult() {
        final float baseX = 150.0f - LevelScroller.cameraX;
        final float baseY = 480.0f - LevelScroller.cameraY;
        final float drawX = baseX - 50.0f;
        final float drawY = baseY - 60.0f;
        // A timer that goes below zero is clamped to 0 so the idle branch takes over.
        if (FlyingCharacter.shootTimer > 0 && (FlyingCharacter.shootTimer -= LevelScroller.frameDelta) < 0) {
            FlyingCharacter.shootTimer = 0;
        }
        if (FlyingCharacter.shootTimer <= 0) {
            Renderer.drawImage(FlyingCharacter.catapultIdleFrames[FlyingCharacter.catapultFrame], LevelScroller.offsetX + drawX * LevelScroller.scale, LevelScroller.offsetY + (drawY - 256.0f) * LevelScroller.scale, 0.0f, 0.0f, LevelScroller.offsetY + drawY * LevelScroller.scale, 1.0f, 1.0f);
            return;
        }
        Renderer.drawImage(FlyingCharacter.catapultShootFrames[FlyingCharacter.catapultFrame], LevelScroller.offsetX + drawX * LevelScroller.scale, LevelScroller.offsetY + (drawY - 256.0f) * LevelScroller.scale, 0.0f, 0.0f, LevelScroller.offsetY + drawY * LevelScroller.scale, 1.0f, 1.0f);
    }

    /**
     * Draws the meter background, a fill bar scaled by power and an aim needle of half the
     * marker's size, in one of two layouts depending on whether the screen is taller than wide.
     */
    public static void renderPowerBar() {
        if (!FlyingCharacter.hudVisible) {
            return;
        }
        if (App.screenHeight >= App.screenWidth) {
            if (FlyingCharacter.powerMarkerImages[0] == null || FlyingCharacter.powerMarkerImages[1] == null) {
                return;
            }
            // Centers the marker horizontally using screenHeight and places it 1.5 marker heights
            // from the bottom, using screenWidth.
            final float markerX = (App.screenHeight - FlyingCharacter.powerMarkerImages[0].getWidth()) / 2.0f;
            final float markerY = App.screenWidth - FlyingCharacter.powerMarkerImages[0].getHeight() * 1.5f;
            Renderer.drawImage(FlyingCharacter.powerMarkerImages[0], markerX, markerY, 0.0f, 0.0f, markerY + FlyingCharacter.powerMarkerImages[0].getHeight(), 1.0f, 1.0f);
            final float barX = markerX + 0.0162f * FlyingCharacter.powerMarkerImages[0].getWidth();
            final float barY = markerY + 0.096f * FlyingCharacter.powerMarkerImages[0].getHeight() - 3.0f;
            // This layout passes power as a scale factor, so the bar fills in proportion to power.
            Renderer.drawImage(FlyingCharacter.powerMarkerImages[1], barX, barY, 0.0f, 0.0f, barY + FlyingCharacter.powerMarkerImages[1].getHeight(), FlyingCharacter.power, 1.0f);
            final float needleX = FlyingCharacter.powerMarkerImages[0].getHeight() * 1.5f - 0.896f * FlyingCharacter.powerMarkerImages[0].getHeight();
            final float needleY = markerX + 0.3946f * FlyingCharacter.powerMarkerImages[0].getWidth();
            // The needle points at aimPosition * 85 degrees from Vector2.fromAngle, scaled to half
            // the marker width.
            Vector2.fromAngle(FlyingCharacter.aimPosition * FlyingCharacter.launchAngle, Vector2.tmpOut);
            final float needleLength = FlyingCharacter.powerMarkerImages[0].getWidth() / 2.0f;
            Vector2.tmpOut.x *= needleLength;
            Vector2.tmpOut.y *= needleLength;
            Renderer.drawLine(16711680, (int)needleX, (int)needleY, (int)(needleX - Vector2.tmpOut.x), (int)(needleY + Vector2.tmpOut.y));
            return;
        }
        if (FlyingCharacter.powerMarkerImages[0] == null || FlyingCharacter.powerMarkerImages[1] == null) {
            return;
        }
        // This layout swaps the marker's width and height relative to the other layout.
        final float markerX = (App.screenWidth - FlyingCharacter.powerMarkerImages[0].getHeight()) / 2.0f;
        final float markerY = App.screenHeight - FlyingCharacter.powerMarkerImages[0].getWidth() * 1.5f;
        Renderer.drawImage(FlyingCharacter.powerMarkerImages[0], markerX, markerY, 0.0f, 0.0f, markerY + FlyingCharacter.powerMarkerImages[0].getWidth(), 1.0f, 1.0f);
        final float barX = markerX + 0.0162f * FlyingCharacter.powerMarkerImages[0].getHeight();
        final float barY = markerY + 0.096f * FlyingCharacter.powerMarkerImages[0].getWidth();
        // The bar is shifted down by (1 - power) of its width so it grows upward; e.g. power 0.25
        // starts 75% of the way down. Nothing is drawn at power 0.
        if (FlyingCharacter.power > 0.0f) {
            Renderer.drawImage(FlyingCharacter.powerMarkerImages[1], barX, barY + FlyingCharacter.powerMarkerImages[1].getWidth() * (1.0f - FlyingCharacter.power), 0.0f, 1.0f - FlyingCharacter.power, barY + FlyingCharacter.powerMarkerImages[1].getWidth(), 1.0f, 1.0f);
        }
        final float needleX = markerX + 0.3946f * FlyingCharacter.powerMarkerImages[0].getHeight();
        final float needleY = App.screenHeight - FlyingCharacter.powerMarkerImages[0].getWidth() * 1.5f + 0.896f * FlyingCharacter.powerMarkerImages[0].getWidth();
        Vector2.fromAngle(FlyingCharacter.aimPosition * FlyingCharacter.launchAngle, Vector2.tmpOut);
        final float needleLength = FlyingCharacter.powerMarkerImages[0].getHeight() / 2.0f;
        Vector2.tmpOut.x *= needleLength;
        Vector2.tmpOut.y *= needleLength;
        // Here the needle uses the vector's y for screen x and its x for screen y, unlike the
        // other layout.
        Renderer.drawLine(16711680, (int)needleX, (int)needleY, (int)(needleX + Vector2.tmpOut.y), (int)(needleY + Vector2.tmpOut.x));
    }

    /**
     * Alien cycle: while active it moves down to the -150 hover point at 0.5 per ms, then hovers
     * visibly for 2500 ms, then deactivates with a 10000 ms cooldown and retreats to -700.
     * Example: from -700 at delta 16 it moves 8 per call, about 69 calls to arrive.
     */
    public static void updateAlienTimers(int delta) {
        if (FlyingCharacter.alienCooldown > 0) {
            FlyingCharacter.alienCooldown -= delta;
        }
        if (FlyingCharacter.alienActive && FlyingCharacter.alienY < -150.0f) {
            FlyingCharacter.alienY = Interp.approach(FlyingCharacter.alienY, -150.0f, delta * 0.5f);
            // The hover timer is refilled on every approach step, so the 2500 ms count starts only
            // once -150 is reached.
            FlyingCharacter.alienTimer = 2500;
        }
        else if (FlyingCharacter.alienActive) {
            FlyingCharacter.alienTimer -= delta;
            FlyingCharacter.alienVisible = true;
            if (FlyingCharacter.alienTimer <= 0) {
                FlyingCharacter.alienActive = false;
                FlyingCharacter.alienVisible = false;
                FlyingCharacter.alienTimer = 0;
                FlyingCharacter.alienCooldown = 10000;
            }
        }
        else if (!FlyingCharacter.alienActive && FlyingCharacter.alienY > -700.0f) {
            FlyingCharacter.alienY = Interp.approach(FlyingCharacter.alienY, -700.0f, delta * 0.5f);
        }
        // Bob swings between 5 and -15 at 0.03 per ms whenever the alien is not fully retreated;
        // starting from bob 0 and target 0, the first match sets the target to 5.
        if (FlyingCharacter.alienY != -700.0f && (FlyingCharacter.alienBob = Interp.approach(FlyingCharacter.alienBob, FlyingCharacter.alienBobTarget, delta * 0.03f)) == FlyingCharacter.alienBobTarget) {
            if (FlyingCharacter.alienBobTarget == 5.0f) {
                FlyingCharacter.alienBobTarget = -15.0f;
                return;
            }
            FlyingCharacter.alienBobTarget = 5.0f;
        }
    }

    /**
     * Skipped once inactive and retreated past -500; otherwise drawn in a 180 by 180 box centered
     * on the current player's x, offset vertically by alienY.
     */
    public static void renderAlien() {
        if (!FlyingCharacter.alienActive && FlyingCharacter.alienY < -500.0f) {
            return;
        }
        // Position follows LevelScroller's current player, not this class's instances directly.
        final float relX = LevelScroller.getCurrentPlayer().posX - LevelScroller.cameraX;
        final float relY = LevelScroller.getCurrentPlayer().posY + FlyingCharacter.alienY - LevelScroller.cameraY;
        Renderer.drawImage(FlyingCharacter.alienSprites[0], LevelScroller.offsetX + (relX - 90.0f) * LevelScroller.scale, LevelScroller.offsetY + (relY - 90.0f) * LevelScroller.scale, 0.0f, 0.0f, LevelScroller.offsetY + (relY + 90.0f) * LevelScroller.scale, 1.0f, 1.0f);
        if (FlyingCharacter.alienVisible) {
            Renderer.drawImage(FlyingCharacter.alienSprites[1], LevelScroller.offsetX + (relX - 90.0f) * LevelScroller.scale, LevelScroller.offsetY + (relY - 90.0f) * LevelScroller.scale, 0.0f, 0.0f, LevelScroller.offsetY + (relY + 90.0f) * LevelScroller.scale, 1.0f, 1.0f);
        }
    }
}
