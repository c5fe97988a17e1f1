package dormerix.catapult;

/**
 * Tuning values of the flight and of the wave spawner. Speeds are world units per second,
 * accelerations units per second squared, times in ms, sizes in world units.
 */
public final class Constants {

    // The catapult jump: rises about 250 units, so it passes y 220 on the way down.
    public static float jumpSpeed = 700.0f;
    public static float jumpGravity = 1000.0f;

    // Launch speed at power 0; full power adds half of it (more with a combo).
    public static float launchSpeed = 1400.0f;

    public static float gravity = 900.0f;
    public static float airDrag = 200.0f;
    public static float maxVerticalSpeed = 3000.0f;

    // Boost thrust, and the ms a full charge lasts and takes to refill.
    public static float boostAccelX = 300.0f;
    public static float boostAccelY = -450.0f;
    public static float boostDrainTime = 3000.0f;
    public static float boostRechargeTime = 8000.0f;
    public static float fastFlightDuration = 1500.0f;

    // Ground bounce without a ball.
    public static float bounceRestitution = 0.6f;
    public static float bounceFriction = 0.8f;

    // Ball bounces: the y factor is negative, so the bounce points up; the minimum caps its
    // upward speed.
    public static float ball1DragFactor = 1.0f;
    public static float ball1BounceX = 1.0f;
    public static float ball1BounceY = -1.0f;
    public static float ball1MinBounceY = -2500.0f;
    public static float ball2DragFactor = 0.8f;
    public static float ball2BounceX = 1.2f;
    public static float ball2BounceY = -1.4f;
    public static float ball2MinBounceY = -3500.0f;

    // Rows of a wave are spread up to spawnSpread * 2 units above the player.
    public static float spawnSpread = 300.0f;

    // Object sizes and drift speeds.
    public static float pinwheelWidth = 120.0f;
    public static float pinwheelHeight = 120.0f;
    public static float pinwheelSpeed = 150.0f;
    public static float windWidth = 200.0f;
    public static float windHeight = 120.0f;
    public static float windSpeed = 200.0f;
    public static float ballWidth = 100.0f;
    public static float ballHeight = 100.0f;
    public static float ballSpeed = 0.0f;
    public static float rocketWidth = 160.0f;
    public static float rocketHeight = 80.0f;
    public static float rocketSpeed = -200.0f;
    public static float bigBallWidth = 160.0f;
    public static float bigBallHeight = 160.0f;
    public static float bigBallSpeed = 0.0f;
    public static float mineWidth = 90.0f;
    public static float mineHeight = 90.0f;
    public static float mineSpeed = 0.0f;
    public static float trampolineWidth = 260.0f;
    public static float trampolineHeight = 60.0f;
    public static float trampolineSpeed = -80.0f;

    // Wave schedules, by weight slot: pinwheels and wind (rank 1), rockets (rank 2), mines
    // (rank 4), big balls (rank 8, high up), balls (rank 9). Trampolines (rank 6) have their own
    // schedule; trampolineChance is a percent.
    public static float pinwheelWaveStart = 600.0f;
    public static float pinwheelWaveStep = 2500.0f;
    public static float pinwheelWaveStepIncrement = 300.0f;
    public static float pinwheelWaveWeight = 25.0f;
    public static float windWaveStart = 900.0f;
    public static float windWaveStep = 2000.0f;
    public static float windWaveStepIncrement = 300.0f;
    public static float windWaveWeight = 25.0f;
    public static float rocketWaveStart = 1200.0f;
    public static float rocketWaveStep = 2500.0f;
    public static float rocketWaveStepIncrement = 300.0f;
    public static float rocketWaveWeight = 20.0f;
    public static float mineWaveStart = 1500.0f;
    public static float mineWaveStep = 2000.0f;
    public static float mineWaveStepIncrement = 300.0f;
    public static float mineWaveWeight = 20.0f;
    public static float bigBallWaveStart = 2000.0f;
    public static float bigBallWaveStep = 2500.0f;
    public static float bigBallWaveStepIncrement = 300.0f;
    public static float bigBallWaveWeight = 20.0f;
    public static float ballWaveStart = 1800.0f;
    public static float ballWaveStep = 2000.0f;
    public static float ballWaveStepIncrement = 300.0f;
    public static float ballWaveWeight = 20.0f;
    public static float trampolineStart = 1000.0f;
    public static float trampolineStep = 1000.0f;
    public static float trampolineStepIncrement = 100.0f;
    public static float trampolineChance = 60.0f;
}
