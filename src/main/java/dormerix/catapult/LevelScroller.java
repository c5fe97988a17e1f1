/*
 * Runs one catapult round. It fits the 800x480 play area to the screen, loads the level and spawns
 * obstacle waves ahead of the flying character. Each frame it steps the world and camera, draws
 * the parallax layers, and passes the turn along five characters. All state is static and shared.
 * initLevel must run, with background already assigned, before update, render or
 * checkStageProgress; these return early while running is false. Each update spawns waves about
 * 1000 units ahead of the current character into a SpatialGrid, steps nearby grid cells and all
 * characters, and moves the camera. checkStageProgress draws the characters and, once a flight
 * ends, rebuilds the level for the next character or arms the results screen.
 */
package dormerix.catapult;

import dormerix.core.GameCanvas;
import dormerix.core.RandomUtil;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.screens.LargeResultsScreen;
import dormerix.screens.ResultsScreen;
import dormerix.ui.Screen;

public final class LevelScroller {
    /**
     * Must be assigned before initLevel, which calls setup(512) on it. render draws its layers 0
     * and 1.
     */
    public static Layer background = null;
    /**
     * Replaced by a fresh grid on every resetLevel, so objects from an earlier character's flight
     * are dropped.
     */
    public static SpatialGrid grid = null;

    /**
     * World X of the latest projectile placed. spawnWaves does nothing more while this lies more
     * than 500 units ahead of the character.
     */
    private static float lastSpawnX;
    /**
     * Height of the random vertical spread for a wave, in tens of units; set in resetLevel.
     */
    private static float terrainStep;

    /**
     * Each wave type keeps three values: the X at which it next becomes due, the distance added to
     * the character's X to get the following due point, and how much that distance changes after
     * each use.
     */
    private static float nextPinwheelX;
    private static float pinwheelStep;
    private static float pinwheelStepIncrement;

    private static float nextRocketX;
    private static float rocketStep;
    private static float rocketStepIncrement;

    private static float nextWindX;
    private static float windStep;
    private static float windStepIncrement;

    private static float nextBigBallX;
    private static float bigBallStep;
    private static float bigBallStepIncrement;

    private static float nextTrampolineX;
    private static float trampolineStep;
    private static float trampolineStepIncrement;

    private static float nextMineX;
    private static float mineStep;
    private static float mineStepIncrement;

    private static float nextBallX;
    private static float ballStep;
    private static float ballStepIncrement;

    /**
     * Time carried towards the next whole 1000 for the ScreenFader progress in update.
     */
    private static float accumulatedTime = 0.0f;

    /**
     * Screen position of the scaled 800x480 area's corner. fitViewport also copies it to Terrain.
     */
    public static float offsetX = 0.0f;
    public static float offsetY = 0.0f;
    public static float scale = 1.0f;

    public static boolean paused = false;
    public static boolean resumed = false;

    /**
     * The last delta passed to update and the sum of all deltas since initLevel.
     */
    protected static int frameDelta = 0;
    protected static int totalTime = 0;

    private static int updateCount = 0;

    /**
     * Five characters take turns. currentPlayerIndex names the one in play, and only
     * checkStageProgress advances it.
     */
    private static FlyingCharacter[] players = null;
    private static int currentPlayerIndex = 0;

    /**
     * Camera in world units. render overwrites these with scaled copies for the parallax layers
     * and restores them afterwards.
     */
    public static float cameraX;
    public static float cameraY;

    public static boolean running = false;
    /**
     * Set once after the fifth character's flight ends. gameOverTimer then counts down from 500,
     * and a negative nextScreen opens the results screen.
     */
    private static boolean gameOverPending = false;
    private static int gameOverTimer = 0;
    private static int nextScreen = 0;

    private static Sprite[] farBackgroundTextures = null;
    private static Sprite[] skyTextures = null;
    private static Sprite flashTexture = null;

    private static float fadeLevel = 0.0f;
    /**
     * Weights for the six wave kinds: 0 pinwheel, 1 wind, 2 rocket, 3 big ball, 4 mine, 5 ball.
     * spawnWaves rebuilds them on each pass and then turns them into cumulative thresholds in
     * place.
     */
    private static float[] weights;
    private static int spawnedThisFrame;
    /**
     * Next X to which the parallax layers are moved, advanced in steps of 1300.
     */
    private static float nextChunkX;
    private static Parallax[] layers;

    /**
     * Fits the 800x480 design area into GameCanvas by the smaller of the two ratios, so the whole
     * area shows with margins instead of being cropped. Character assets are loaded first.
     */
    public static void fitViewport() {
        FlyingCharacter.loadAssets();
        if (GameCanvas.width >= GameCanvas.height) {
            float heightScale = GameCanvas.width / 800.0f;
            float widthScale = GameCanvas.height / 480.0f;
            if (heightScale < widthScale) {
                scale = heightScale;
            } else {
                scale = widthScale;
            }
            // Centres the scaled 800x480 area. For example, width 1280 and height 480 give scale 1 and
            // (1280 - 800) / 2 = 240.
            offsetX = (GameCanvas.width - (scale * 800.0f)) / 2.0f;
            offsetY = (GameCanvas.height - (scale * 480.0f)) / 2.0f;
            // Terrain keeps its own copy of the margins, so it must be set again whenever they
            // change.
            Terrain.offsetX = offsetX;
            Terrain.offsetY = offsetY;
            return;
        }
        // In portrait, the height is matched to 800 and the width to 480, and offsetX is taken
        // from the height. For example, width 480 and height 1600 give ratios 2 and 1, so scale is
        // 1, offsetX is (1600 - 800) / 2 = 400 and offsetY is 0.
        float heightScale = GameCanvas.height / 800.0f;
        float widthScale = GameCanvas.width / 480.0f;
        if (heightScale < widthScale) {
            scale = heightScale;
        } else {
            scale = widthScale;
        }
        offsetX = (GameCanvas.height - (scale * 800.0f)) / 2.0f;
        offsetY = (GameCanvas.width - (scale * 480.0f)) / 2.0f;
        Terrain.offsetX = offsetX;
        Terrain.offsetY = offsetY;
    }

    /**
     * Loads textures, builds a fresh level and five characters, and zeroes the timers, the round's
     * end state and the effects. background must already be set, or the setup call throws
     * NullPointerException.
     */
    public static void initLevel() {
        skyTextures = new Sprite[4];
        skyTextures[0] = ImageCache.load("/gameplay/sky_gradient.png");
        skyTextures[1] = ImageCache.load("/gameplay/ground.png");
        skyTextures[2] = ImageCache.load("/gameplay/sky_stars.png");
        flashTexture = ImageCache.load("/gameplay/flash.png");
        farBackgroundTextures = new Sprite[2];
        farBackgroundTextures[0] = ImageCache.load("/gameplay/farground_0.png");
        farBackgroundTextures[1] = ImageCache.load("/gameplay/farground_1.png");
        Terrain.init();
        Collision.load();
        // bg1 and bg2 are optional: when tryLoad gives null, the step is skipped.
        Sprite backdrop = ImageCache.tryLoad("/gameplay/bg1.png");
        if (backdrop != null) {
            int backdropWidth = backdrop.getWidth();
            int backdropHeight = backdrop.getHeight();
            int[] pixels = new int[backdropWidth * backdropHeight];
            backdrop.image.getRGB(pixels, 0, backdropWidth, 0, 0, backdropWidth, backdropHeight);
        }
        backdrop = ImageCache.tryLoad("/gameplay/bg2.png");
        if (backdrop != null) {
            int backdropWidth = backdrop.getWidth();
            int backdropHeight = backdrop.getHeight();
            int[] pixels = new int[backdropWidth * backdropHeight];
            backdrop.image.getRGB(pixels, 0, backdropWidth, 0, 0, backdropWidth, backdropHeight);
        }
        // The background layer is set up before resetLevel builds the grid, schedules and parallax
        // layers.
        background.setup(512);
        resetLevel();
        totalTime = 0;
        running = true;
        // All five characters get startLevel with their index before any of them respawns. Only
        // the first then starts walking.
        players = new FlyingCharacter[5];
        for (int i = 0; i < 5; i++) {
            players[i] = new FlyingCharacter();
            players[i].startLevel(i);
        }
        for (int i = 0; i < 5; i++) {
            players[i].respawn();
        }
        currentPlayerIndex = 0;
        players[currentPlayerIndex].startWalking();
        paused = false;
        updateCount = 0;
        GameCanvas.resetTiming();
        gameOverPending = false;
        gameOverTimer = 0;
        nextScreen = 0;
        ScreenFader.init();
        EffectsManager.init();
        EffectsManager.reset();
        EffectsManager.settleRound();
        GameCanvas.resetTiming();
        GameCanvas.onLevelLoaded();
    }

    /**
     * Places one projectile of type 1 at the given point, truncated to whole units, and records it
     * as the latest spawn. The wind, ball, rocket and mine helpers below do the same with types 2,
     * 3, 4 and 7 and their own sizes and speeds.
     */
    private static void spawnPinwheel(float startX, float startY) {
        Projectile pinwheel = new Projectile();
        pinwheel.type = 1;
        pinwheel.width = (int) Constants.pinwheelWidth;
        pinwheel.height = (int) Constants.pinwheelHeight;
        pinwheel.x = (int) startX;
        pinwheel.y = (int) startY;
        pinwheel.speed = Constants.pinwheelSpeed;
        pinwheel.init();
        // The 512 matches the cell width that update and render divide camera X by.
        grid.add(pinwheel, 512);
        lastSpawnX = startX;
        spawnedThisFrame++;
    }

    private static void spawnWind(float startX, float startY) {
        Projectile wind = new Projectile();
        wind.type = 2;
        wind.width = (int) Constants.windWidth;
        wind.height = (int) Constants.windHeight;
        wind.x = (int) startX;
        wind.y = (int) startY;
        wind.speed = Constants.windSpeed;
        wind.init();
        grid.add(wind, 512);
        lastSpawnX = startX;
        spawnedThisFrame++;
    }

    private static void spawnBall(float startX, float startY) {
        Projectile ball = new Projectile();
        ball.type = 3;
        ball.width = (int) Constants.ballWidth;
        ball.height = (int) Constants.ballHeight;
        ball.x = (int) startX;
        ball.y = (int) startY;
        ball.speed = Constants.ballSpeed;
        ball.init();
        grid.add(ball, 512);
        lastSpawnX = startX;
        spawnedThisFrame++;
    }

    private static void spawnRocket(float startX, float startY) {
        Projectile rocket = new Projectile();
        rocket.type = 4;
        rocket.width = (int) Constants.rocketWidth;
        rocket.height = (int) Constants.rocketHeight;
        rocket.x = (int) startX;
        rocket.y = (int) startY;
        rocket.speed = Constants.rocketSpeed;
        rocket.init();
        grid.add(rocket, 512);
        lastSpawnX = startX;
        spawnedThisFrame++;
    }

    private static void spawnMine(float startX, float startY) {
        Projectile mine = new Projectile();
        mine.type = 7;
        mine.width = (int) Constants.mineWidth;
        mine.height = (int) Constants.mineHeight;
        mine.x = (int) startX;
        mine.y = (int) startY;
        mine.speed = Constants.mineSpeed;
        mine.init();
        grid.add(mine, 512);
        lastSpawnX = startX;
        spawnedThisFrame++;
    }

    /**
     * Decides which wave, if any, to place at worldX + 1000 for the current character. Each pass
     * marks the types whose due X has been reached and whose level and height limits are met. It
     * picks one by weight and places up to three copies, 600 units apart vertically. For example,
     * a wave placed from X 2000 sets lastSpawnX to 3000, and the next comes only once X reaches
     * 2500. The method repeats only when two or more types were due and nothing got placed.
     */
    private static void spawnWaves() {
        while (true) {
            // Reset on each pass, so the retry test at the end sees only this pass's placements.
            spawnedThisFrame = 0;
            float worldX = players[currentPlayerIndex].posX;
            float worldY = players[currentPlayerIndex].posY;
            if (worldX + 1000.0f < lastSpawnX + 500.0f) {
                return;
            }
            int availableWaves = 0;
            if (worldX >= nextPinwheelX) {
                availableWaves++;
                weights[0] = Constants.pinwheelWaveWeight;
            } else {
                weights[0] = 0.0f;
            }
            if (worldX >= nextWindX) {
                availableWaves++;
                weights[1] = Constants.windWaveWeight;
            } else {
                weights[1] = 0.0f;
            }
            if (ScoreTracker.level >= 2 && worldX >= nextRocketX) {
                availableWaves++;
                weights[2] = Constants.rocketWaveWeight;
            } else {
                weights[2] = 0.0f;
            }
            // Big balls need Y below -1000 and trampolines need Y above it, so at most one of the
            // two can be considered in a pass.
            if (ScoreTracker.level >= 8 && worldY < -1000.0f && worldX >= nextBigBallX) {
                availableWaves++;
                weights[3] = Constants.bigBallWaveWeight;
            } else {
                weights[3] = 0.0f;
            }
            if (ScoreTracker.level >= 4 && worldX >= nextMineX) {
                availableWaves++;
                weights[4] = Constants.mineWaveWeight;
            } else {
                weights[4] = 0.0f;
            }
            if (ScoreTracker.level >= 9 && worldX >= nextBallX) {
                availableWaves++;
                weights[5] = Constants.ballWaveWeight;
            } else {
                weights[5] = 0.0f;
            }
            // Trampolines come from their own schedule, outside the weighted pick, and they are
            // not counted in spawnedThisFrame.
            if (ScoreTracker.level >= 6 && worldY > -1000.0f && worldX >= nextTrampolineX) {
                // The next due point is the character's X, plus the step, plus
                // RandomUtil.nextInt(300). If the chance roll passes, the trampoline goes at that
                // new point on Y 430, not at the spawn column.
                nextTrampolineX = worldX + trampolineStep + RandomUtil.nextInt(300);
                trampolineStep += trampolineStepIncrement;
                if (RandomUtil.nextInt(100) <= Constants.trampolineChance) {
                    Enemy trampoline = new Enemy();
                    trampoline.type = 5;
                    trampoline.width = (int) Constants.trampolineWidth;
                    trampoline.height = (int) Constants.trampolineHeight;
                    trampoline.x = (int) nextTrampolineX;
                    trampoline.y = 430;
                    trampoline.speed = Constants.trampolineSpeed;
                    trampoline.init();
                    grid.add(trampoline, 512);
                }
            }
            int selectedIndex = -1;
            if (availableWaves > 0) {
                // Turn the weights into a cumulative distribution (total at least 100).
                float weightSum = 0.0f;
                for (int i = 0; i < weights.length; i++) {
                    weightSum += weights[i];
                }
                // The floor of 100 treats weights as percentages. When the due weights add to less
                // than 100, the last threshold stays below 1, and higher rolls select nothing. For
                // example, pinwheel 30 and wind 20, with the rest 0, give thresholds 0.3, 0.5,
                // 0.5, 0.5, 0.5, 0.5, so a roll of 0.6 places no wave.
                if (weightSum < 100.0f) {
                    weightSum = 100.0f;
                }
                // Cumulative in place: weights[i - 1] already holds the running threshold when
                // weights[i] is converted.
                for (int i = 0; i < weights.length; i++) {
                    float previousValue = 0.0f;
                    if (i > 0) {
                        previousValue = weights[i - 1];
                    }
                    weights[i] = previousValue + (weights[i] / weightSum);
                }
                // The first roll, in thousandths, is shifted by a half and wrapped back into 0 to
                // 1, then averaged with a second roll. This makes middle values likelier than the
                // ends. For example, rolls 200 and 900 give 0.7 after wrapping, then (0.7 + 0.9) /
                // 2 = 0.8.
                int firstRoll = RandomUtil.nextInt(1000);
                double shiftedRoll = -0.5d + (((float) firstRoll) / 1000.0f);
                if (shiftedRoll < 0.0d) {
                    shiftedRoll += 1.0d;
                }
                int secondRoll = RandomUtil.nextInt(1000);
                double combinedRoll = shiftedRoll + (((float) secondRoll) / 1000.0f);
                double roll = combinedRoll / 2.0d;
                // The first threshold at or above the roll wins. A later type with weight 0 shares
                // the previous threshold, so it is passed over.
                for (int i = 0; i < weights.length; i++) {
                    if (roll <= weights[i]) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            // The chosen type's due X moves to the character's X plus its step before placing. So
            // on a retry pass at the same X, that type is no longer due if its step is positive.
            // Placement tries the base height and 600 above and below it, and each clear spot gets
            // its own projectile.
            if (selectedIndex == 0) {
                nextPinwheelX = worldX + pinwheelStep;
                pinwheelStep += pinwheelStepIncrement;
                // The offset is -terrainStep plus RandomUtil.nextInt(terrainStep), scaled by 10.
                // With terrainStep 50 and a draw of 20, it is (-50 + 20) * 10 = -300.
                float terrainY = (-terrainStep) + RandomUtil.nextInt((int) terrainStep);
                float spawnY = worldY + (terrainY * 10.0f);
                if (isPositionClear(worldX + 1000.0f, spawnY)) {
                    spawnPinwheel(worldX + 1000.0f, spawnY);
                }
                if (isPositionClear(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f)) {
                    spawnPinwheel(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f);
                }
                if (isPositionClear(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f)) {
                    spawnPinwheel(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f);
                }
            } else if (selectedIndex == 1) {
                nextWindX = worldX + windStep;
                windStep += windStepIncrement;
                float terrainY = (-terrainStep) + RandomUtil.nextInt((int) terrainStep);
                float spawnY = worldY + (terrainY * 10.0f);
                if (isPositionClear(worldX + 1000.0f, spawnY)) {
                    spawnWind(worldX + 1000.0f, spawnY);
                }
                if (isPositionClear(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f)) {
                    spawnWind(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f);
                }
                if (isPositionClear(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f)) {
                    spawnWind(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f);
                }
            } else if (selectedIndex == 2) {
                nextRocketX = worldX + rocketStep;
                rocketStep += rocketStepIncrement;
                float terrainY = (-terrainStep) + RandomUtil.nextInt((int) terrainStep);
                float spawnY = worldY + (terrainY * 10.0f);
                if (isPositionClear(worldX + 1000.0f, spawnY)) {
                    spawnRocket(worldX + 1000.0f, spawnY);
                }
                if (isPositionClear(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f)) {
                    spawnRocket(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f);
                }
                if (isPositionClear(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f)) {
                    spawnRocket(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f);
                }
            } else if (selectedIndex == 3) {
                nextBigBallX = worldX + bigBallStep;
                bigBallStep += bigBallStepIncrement;
                float terrainY = (-terrainStep) + RandomUtil.nextInt((int) terrainStep);
                float spawnY = worldY + (terrainY * 10.0f);
                if (isPositionClear(worldX + 1000.0f, spawnY)) {
                    // Big balls are placed singly, only at the base height, and written out here
                    // instead of through a helper.
                    Projectile bigBall = new Projectile();
                    bigBall.type = 6;
                    bigBall.width = (int) Constants.bigBallWidth;
                    bigBall.height = (int) Constants.bigBallHeight;
                    bigBall.x = (int) (worldX + 1000.0f);
                    bigBall.y = (int) spawnY;
                    bigBall.speed = Constants.bigBallSpeed;
                    bigBall.init();
                    grid.add(bigBall, 512);
                    lastSpawnX = worldX + 1000.0f;
                    spawnedThisFrame++;
                }
            } else if (selectedIndex == 4) {
                nextMineX = worldX + mineStep;
                mineStep += mineStepIncrement;
                float terrainY = (-terrainStep) + RandomUtil.nextInt((int) terrainStep);
                float spawnY = worldY + (terrainY * 10.0f);
                if (isPositionClear(worldX + 1000.0f, spawnY)) {
                    spawnMine(worldX + 1000.0f, spawnY);
                }
                if (isPositionClear(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f)) {
                    spawnMine(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f);
                }
                if (isPositionClear(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f)) {
                    spawnMine(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f);
                }
            } else if (selectedIndex == 5) {
                nextBallX = worldX + ballStep;
                ballStep += ballStepIncrement;
                float terrainY = (-terrainStep) + RandomUtil.nextInt((int) terrainStep);
                float spawnY = worldY + (terrainY * 10.0f);
                if (isPositionClear(worldX + 1000.0f, spawnY)) {
                    spawnBall(worldX + 1000.0f, spawnY);
                }
                if (isPositionClear(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f)) {
                    spawnBall(worldX + 1000.0f, worldY - 600.0f + terrainY * 10.0f);
                }
                if (isPositionClear(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f)) {
                    spawnBall(worldX + 1000.0f, worldY + 600.0f + terrainY * 10.0f);
                }
            }
            // Runs once per pass: when the character is within 1300 of nextChunkX, the layers move
            // forward one 1300 step. A character far ahead therefore catches up over several
            // updates.
            if (worldX + 1300.0f >= nextChunkX) {
                nextChunkX += 1300.0f;
                for (int i = 0; i < layers.length; i++) {
                    layers[i].moveTo(nextChunkX);
                }
            }
            // Try again only when several waves were due but nothing could be placed.
            if (availableWaves <= 1 || spawnedThisFrame != 0) {
                return;
            }
            // Several types were due but nothing was placed, so the loop runs another pass.
            System.out.println("EmptySpace!!!!");
        }
    }

    /**
     * Builds a new grid and collision state and restarts every wave schedule from its Constants
     * start, step and increment. Each character therefore flies through a freshly spawned level.
     */
    private static void resetLevel() {
        grid = new SpatialGrid();
        grid.init(2000);
        Collision.reset();
        weights = new float[6];
        lastSpawnX = 0.0f;
        // The spread is divided by 10, truncated, and doubled by the shift. A spread of 255 gives
        // 25 << 1 = 50.
        terrainStep = (int) (Constants.spawnSpread / 10.0f) << 1;
        nextPinwheelX = Constants.pinwheelWaveStart;
        pinwheelStep = Constants.pinwheelWaveStep;
        pinwheelStepIncrement = Constants.pinwheelWaveStepIncrement;
        nextRocketX = Constants.rocketWaveStart;
        rocketStep = Constants.rocketWaveStep;
        rocketStepIncrement = Constants.rocketWaveStepIncrement;
        nextWindX = Constants.windWaveStart;
        windStep = Constants.windWaveStep;
        windStepIncrement = Constants.windWaveStepIncrement;
        nextBigBallX = Constants.bigBallWaveStart;
        bigBallStep = Constants.bigBallWaveStep;
        bigBallStepIncrement = Constants.bigBallWaveStepIncrement;
        nextTrampolineX = Constants.trampolineStart;
        trampolineStep = Constants.trampolineStep;
        trampolineStepIncrement = Constants.trampolineStepIncrement;
        nextMineX = Constants.mineWaveStart;
        mineStep = Constants.mineWaveStep;
        mineStepIncrement = Constants.mineWaveStepIncrement;
        nextBallX = Constants.ballWaveStart;
        ballStep = Constants.ballWaveStep;
        ballStepIncrement = Constants.ballWaveStepIncrement;
        nextChunkX = 0.0f;
        layers = new Parallax[4];
        layers[0] = new Parallax(-500.0f, 0.0f, 0, 250.0f);
        layers[1] = new Parallax(-1500.0f, -1000.0f, 1, 250.0f);
        layers[2] = new Parallax(-2500.0f, -2000.0f, 2, 250.0f);
        layers[3] = new Parallax(-4500.0f, -4000.0f, 3, 4000.0f);
    }

    /**
     * The Y range test runs first, so Collision.isFree is only asked about spots strictly between
     * -3000 and 250.
     */
    private static boolean isPositionClear(float worldX, float worldY) {
        return worldY < 250.0f && worldY > -3000.0f && Collision.isFree(worldX, worldY);
    }

    /**
     * Steps one frame while running and not paused. Spawning comes before the grid and characters
     * move. The camera is then placed from the character's new position, so render draws this
     * frame's view.
     */
    public static void update(int delta) {
        if (!running) {
            return;
        }
        if (paused) {
            return;
        }
        frameDelta = delta;
        totalTime += frameDelta;
        updateCount++;
        Collision.update(delta);
        spawnWaves();
        if (grid != null) {
            // Only cells near the camera are stepped. The rounded camera X, which is still last
            // frame's, gives a 512-unit cell, and one cell behind it is included. For example,
            // cameraX 1300 gives cell 2, so minCell is 1 and maxCell is 4.
            int roundedCameraX = (int) (cameraX + 0.5f);
            int firstCell = (roundedCameraX / 512) - 1;
            int minCell = Math.max(firstCell, 0);
            int maxCell = minCell + 3;
            grid.update(delta, minCell, maxCell);
        }
        // The bonus timer counts down only while positive and may end a little below zero.
        if (FlyingCharacter.perfectBonusTime > 0) {
            FlyingCharacter.perfectBonusTime -= delta;
        }
        FlyingCharacter.updateAlienTimers(delta);
        FlyingCharacter.updateAim(delta);
        for (int i = 0; i < 5; i++) {
            players[i].update(delta);
        }
        // Each full 1000 adds 1/60 to ScreenFader slots 6, 7 and 8. Subtracting instead of zeroing
        // keeps the leftover, so 1250 leaves 250 towards the next step.
        accumulatedTime += delta;
        if (accumulatedTime >= 1000.0f) {
            ScreenFader.addProgress(6, 1.0f / 60.0f);
            ScreenFader.addProgress(7, 1.0f / 60.0f);
            ScreenFader.addProgress(8, 1.0f / 60.0f);
            accumulatedTime -= 1000.0f;
        }
        float distance = players[currentPlayerIndex].getDistance();
        // Adds only the difference, so EffectsManager slot 6 ends up equal to the current
        // distance. Once the round's end is armed the last flight is final, and the round that
        // settleRound closes does not take it again.
        if (!gameOverPending) {
            EffectsManager.add(6, distance - EffectsManager.get(6));
        }
        // The camera follows the character horizontally, 230 units behind, only once its state is
        // 5 or higher and launched is positive. Before that it stays at X 0.
        if (players[currentPlayerIndex].getState() >= 5 && players[currentPlayerIndex].launched > 0) {
            cameraX = players[currentPlayerIndex].posX - 230.0f;
        } else {
            cameraX = 0.0f;
        }
        // Vertically the camera keeps the character 240 units below its top edge, but it is
        // clamped so it never goes above 0.
        cameraY = players[currentPlayerIndex].posY - 240.0f;
        if (cameraY > 0.0f) {
            cameraY = 0.0f;
        }
        // The results screen opens when the 500 countdown after the last flight runs out.
        // settleRound runs after the current and top screens are cleared. Renderer.largeScreen
        // chooses between the large and normal results screen.
        if (running && gameOverPending && gameOverTimer > 0) {
            gameOverTimer -= delta;
            if (gameOverTimer <= 0) {
                gameOverTimer = 0;
                if (nextScreen < 0) {
                    Screen.setCurrent(null);
                    Screen.setTopScreen(null);
                    EffectsManager.settleRound();
                    if (Renderer.largeScreen) {
                        Screen.setCurrent(new LargeResultsScreen());
                    } else {
                        Screen.setCurrent(new ResultsScreen());
                    }
                }
            }
        }
    }

    /**
     * Draws back to front: a fill colour, two tiled far strips, two background layers, the ground
     * tiles and the catapult, then the grid objects. Before each layer, cameraX and cameraY are
     * replaced by scaled copies (0.05 and 0.1, 0.1 and 0.2, 0.2, 0.45), so nearer layers scroll
     * faster. They are restored before the ground, so the early return still leaves them correct.
     */
    public static void render() {
        if (!running) {
            return;
        }
        Renderer.clear(8947967);
        float savedCameraX = cameraX;
        float savedCameraY = cameraY;
        cameraX = savedCameraX * 0.05f;
        cameraY = savedCameraY * 0.1f;
        // Tiles are 512 wide. startTileX is the tile under the scaled camera, and tileOffsetX puts
        // that tile's left edge relative to the screen; tiles -1 to 3 cover the width. For
        // example, cameraX 1000 scaled by 0.05 is 50, giving tile 0, offset -50, and tiles at
        // -562, -50, 462, 974 and 1486.
        int startTileX = (int) (cameraX / 512.0f);
        float tileOffsetX = startTileX * 512.0f - cameraX;
        float tileY = 70.0f - cameraY;
        for (int i = -1; i <= 3; i++) {
            Renderer.drawImage(farBackgroundTextures[0], offsetX + (tileOffsetX + 512.0f * i) * scale, offsetY + tileY * scale, 0.0f, 0.0f,
                    offsetY + (tileY + 512.0f) * scale, 1.0f, 1.0f);
        }
        cameraX = savedCameraX * 0.1f;
        cameraY = savedCameraY * 0.2f;
        int startTileX2 = (int) (cameraX / 512.0f);
        float tileOffsetX2 = startTileX2 * 512.0f - cameraX;
        float tileY2 = 70.0f - cameraY;
        for (int i = -1; i <= 3; i++) {
            Renderer.drawImage(farBackgroundTextures[1], offsetX + (tileOffsetX2 + 512.0f * i) * scale, offsetY + (tileY2 + 180.0f) * scale, 0.0f, 0.0f,
                    offsetY + (tileY2 + 180.0f + 256.0f) * scale, 1.0f, 1.0f);
        }
        cameraX = savedCameraX * 0.2f;
        cameraY = savedCameraY * 0.2f;
        // Each background layer is drawn ten times, with DrawOffset.x stepping 5600 between copies
        // and reset to 0 first.
        DrawOffset.x = 0.0f;
        for (int i = 0; i < 10; i++) {
            background.draw(0, 0, 0, 20);
            DrawOffset.x += 5600.0f;
        }
        cameraX = savedCameraX * 0.45f;
        cameraY = savedCameraY * 0.45f;
        DrawOffset.x = 0.0f;
        for (int i = 0; i < 10; i++) {
            background.draw(1, 1, 0, 20);
            DrawOffset.x += 5600.0f;
        }
        cameraX = savedCameraX;
        cameraY = savedCameraY;
        int startTileX3 = (int) (cameraX / 512.0f);
        float tileOffsetX3 = startTileX3 * 512.0f - cameraX;
        float tileY3 = 70.0f - cameraY;
        for (int i = -1; i <= 3; i++) {
            Renderer.drawImage(skyTextures[1], offsetX + (tileOffsetX3 + 512.0f * i) * scale, offsetY + tileY3 * scale, 0.0f, 0.0f,
                    offsetY + (tileY3 + 512.0f) * scale, 1.0f, 1.0f);
        }
        FlyingCharacter.renderCatapult();
        if (grid == null) {
            return;
        }
        // Grid objects are drawn from two cells behind the camera's cell up to minCell + 4, one
        // cell further left than the range update steps.
        int roundedCameraX = (int) (cameraX + 0.5f);
        int firstCell = (roundedCameraX / 512) - 2;
        int minCell = Math.max(firstCell, 0);
        grid.render(minCell, minCell + 4);
    }

    /**
     * Draws the collision layer, the five characters, the alien and the power bar, then checks
     * whether the current flight has ended. Characters draw from index 4 down to 0, so lower
     * indices appear on top.
     */
    public static void checkStageProgress() {
        if (!running) {
            return;
        }
        Collision.render();
        for (int i = 4; i >= 0; i--) {
            players[i].render();
        }
        FlyingCharacter.renderAlien();
        FlyingCharacter.renderPowerBar();
        int state = players[currentPlayerIndex].getState();
        // A flight is over once the current character has been in state 10 or 11 for 2000 or more.
        // The next character then starts walking with the camera at X 0, the shared aim and power
        // values cleared, effects reset and a new level built. After the fifth, the round's end is
        // armed only once.
        if ((state == 10 || state == 11) && players[currentPlayerIndex].getStateTime() >= 2000) {
            if (currentPlayerIndex < 4) {
                currentPlayerIndex++;
                players[currentPlayerIndex].startWalking();
                cameraX = 0.0f;
                cameraY = players[currentPlayerIndex].posY - 400.0f;
                FlyingCharacter.finished = false;
                FlyingCharacter.powerPhase = false;
                FlyingCharacter.power = 0.0f;
                FlyingCharacter.aimPosition = 0.0f;
                FlyingCharacter.aimTarget = 0.0f;
                FlyingCharacter.hudVisible = true;
                EffectsManager.reset();
                resetLevel();
                return;
            }
            if (!gameOverPending) {
                gameOverPending = true;
                gameOverTimer = 500;
                nextScreen = -1;
            }
        }
    }

    /**
     * Valid only after initLevel, since players is null before it.
     */
    public static FlyingCharacter getCurrentPlayer() {
        return players[currentPlayerIndex];
    }

    /**
     * index must be 0 to 4.
     */
    public static FlyingCharacter getPlayer(int index) {
        return players[index];
    }
}
