package dormerix.catapult;

import dormerix.graphics.ImageCache;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;

/**
 * An object of the level, centred on (x, y). Types: 1 pinwheel, 2 wind, 3 ball, 4 rocket,
 * 5 trampoline (Enemy), 6 big ball, 7 mine; SCENERY + kind is Parallax decoration, which nothing
 * touches. Collision calls hit once, when the flying player first touches the object.
 */
public class Projectile {

    static final int SCENERY = 8;
    private static final String[] images = {null, "pinwheel", "wind", "ball", "rocket", "trampoline", "big_ball", "mine",
            "scenery_0", "scenery_1", "scenery_2", "scenery_3"};
    // How long the pinwheel holds the rat, in ms.
    private static final int HOLD_TIME = 1200;

    public int type;
    public int width;
    public int height;
    public int x;
    public int y;
    // Horizontal drift in units per second.
    public float speed;
    boolean used = false;
    private Sprite sprite;
    private float exactX;
    private FlyingCharacter holder = null;
    private int holdTime;

    public void init() {
        exactX = x;
        sprite = ImageCache.load("/gameplay/Items/" + images[type] + ".png");
    }

    /**
     * Drifts; a pinwheel carries the rat it holds and lets go of it with a push.
     */
    public void update(int ms) {
        exactX += speed * ms / 1000.0f;
        x = (int) exactX;
        if (holder == null) {
            return;
        }
        holdTime += ms;
        if (holdTime < HOLD_TIME) {
            holder.followTarget(x, y + 100);
            return;
        }
        holder.holding = false;
        holder.addImpulse(1500.0f * 1000.0f / ms, -900.0f * 1000.0f / ms, 1.0f, 1.0f);
        holder = null;
    }

    /**
     * Acts on the flight. Impulses are spread over this frame's ms, so each adds the same speed
     * whatever the frame time (ms is never 0 here).
     */
    void hit(FlyingCharacter player, int ms) {
        float perFrame = 1000.0f / ms;
        if (type == 1) {
            player.holding = true;
            player.moveTimer = 0;
            holder = player;
            holdTime = 0;
        } else if (type == 2) {
            player.addHorizontalImpulse(800.0f * perFrame);
        } else if (type == 3) {
            player.bounceState = 1;
        } else if (type == 4) {
            player.startFastFlight();
            player.addImpulse(1200.0f * perFrame, -700.0f * perFrame, 0.0f, 0.0f);
        } else if (type == 6) {
            player.bounceState = 2;
        } else if (type == 7) {
            player.addImpulse(500.0f * perFrame, -800.0f * perFrame, 1.0f, 1.0f);
        }
    }

    /**
     * A used ball, rocket or mine is gone; pinwheels, wind and trampolines stay.
     */
    public void render() {
        if (used && type != 1 && type != 2 && type != 5) {
            return;
        }
        float scale = LevelScroller.scale;
        float left = LevelScroller.offsetX + (x - width / 2.0f - LevelScroller.cameraX) * scale;
        float top = LevelScroller.offsetY + (y - height / 2.0f - LevelScroller.cameraY) * scale;
        Renderer.drawImage(sprite, left, top, 0.0f, 0.0f, top + height * scale, 1.0f, 1.0f);
    }
}
