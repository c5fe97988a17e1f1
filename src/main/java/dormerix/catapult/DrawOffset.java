package dormerix.catapult;

/**
 * Extra x added to every background element, so one band can be drawn repeated.
 */
public final class DrawOffset {

    public static float x = 0.0f;
}
