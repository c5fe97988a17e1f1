package dormerix.catapult;

import dormerix.core.RandomUtil;

/**
 * One band of scenery (kind 0 low clouds, 1 clouds, 2 high clouds, 3 planets) between minY and
 * maxY, placed into the grid chunk by chunk as the player flies on.
 */
public final class Parallax {

    // Width and height of each kind.
    private static final int[] sizes = {240, 120, 260, 130, 300, 150, 300, 300};
    private float minY;
    private float maxY;
    private int kind;
    private float spacing;
    // Where the next piece goes.
    private float nextX;

    public Parallax(float minY, float maxY, int kind, float spacing) {
        this.minY = minY;
        this.maxY = maxY;
        this.kind = kind;
        this.spacing = spacing;
        nextX = RandomUtil.nextInt((int) spacing);
    }

    /**
     * Fills the chunk up to x, one piece every spacing to three times spacing units.
     */
    public void moveTo(float x) {
        while (nextX < x) {
            Projectile piece = new Projectile();
            piece.type = Projectile.SCENERY + kind;
            piece.width = sizes[kind * 2];
            piece.height = sizes[kind * 2 + 1];
            piece.x = (int) nextX;
            piece.y = (int) minY + RandomUtil.nextInt((int) (maxY - minY));
            piece.init();
            LevelScroller.grid.add(piece, 512);
            nextX += spacing + RandomUtil.nextInt((int) spacing * 2);
        }
    }
}
