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

    // Object sizes and drift speeds, by the spawn helper that uses them: laser = pinwheel,
    // missile = wind, bomb = ball, rocket = rocket, heavyBomb = big ball, mine = mine,
    // enemy = trampoline.
    public static float laserWidth = 120.0f;
    public static float laserHeight = 120.0f;
    public static float laserSpeed = 150.0f;
    public static float missileWidth = 200.0f;
    public static float missileHeight = 120.0f;
    public static float missileSpeed = 200.0f;
    public static float bombWidth = 100.0f;
    public static float bombHeight = 100.0f;
    public static float bombSpeed = 0.0f;
    public static float rocketWidth = 160.0f;
    public static float rocketHeight = 80.0f;
    public static float rocketSpeed = -200.0f;
    public static float heavyBombWidth = 160.0f;
    public static float heavyBombHeight = 160.0f;
    public static float heavyBombSpeed = 0.0f;
    public static float mineWidth = 90.0f;
    public static float mineHeight = 90.0f;
    public static float mineSpeed = 0.0f;
    public static float enemyWidth = 260.0f;
    public static float enemyHeight = 60.0f;
    public static float enemySpeed = -80.0f;

    // Wave schedules, by weight slot: laser = pinwheels (rank 1), missile = wind (rank 1),
    // rocket = rockets (rank 2), mine = mines (rank 4), bomb = big balls (rank 8, high up),
    // drop = balls (rank 9). coin = trampolines (rank 6); enemyChance is a percent.
    public static float laserWaveStart = 600.0f;
    public static float laserWaveStep = 2500.0f;
    public static float laserWaveStepIncrement = 300.0f;
    public static float laserWaveWeight = 25.0f;
    public static float missileWaveStart = 900.0f;
    public static float missileWaveStep = 2000.0f;
    public static float missileWaveStepIncrement = 300.0f;
    public static float missileWaveWeight = 25.0f;
    public static float rocketWaveStart = 1200.0f;
    public static float rocketWaveStep = 2500.0f;
    public static float rocketWaveStepIncrement = 300.0f;
    public static float rocketWaveWeight = 20.0f;
    public static float mineWaveStart = 1500.0f;
    public static float mineWaveStep = 2000.0f;
    public static float mineWaveStepIncrement = 300.0f;
    public static float mineWaveWeight = 20.0f;
    public static float bombWaveStart = 2000.0f;
    public static float bombWaveStep = 2500.0f;
    public static float bombWaveStepIncrement = 300.0f;
    public static float bombWaveWeight = 20.0f;
    public static float dropWaveStart = 1800.0f;
    public static float dropWaveStep = 2000.0f;
    public static float dropWaveStepIncrement = 300.0f;
    public static float dropWaveWeight = 20.0f;
    public static float coinStart = 1000.0f;
    public static float coinStep = 1000.0f;
    public static float coinStepIncrement = 100.0f;
    public static float enemyChance = 60.0f;
}
