package dormerix.catapult;

/**
 * The ground trampoline: throws the rat back up, at least as fast as it came down.
 */
public final class Enemy extends Projectile {

    void hit(FlyingCharacter player, int ms) {
        player.velocity.y = -Math.max(Math.abs(player.velocity.y) * 1.2f, 1600.0f);
        player.velocity.x = Math.max(player.velocity.x, 800.0f);
    }
}
