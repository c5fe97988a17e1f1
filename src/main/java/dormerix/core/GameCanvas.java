/*
 * Runs a thread that steps the game by the real time since the last frame, repaints, then sleeps
 * out the rest of a 33 ms frame. step shows any pending screen, updates the current one and
 * advances LevelScroller while gameState is 4. setSize shares the screen size with App and sets
 * the Renderer modes. paint and the input callbacks are synchronized on the canvas, the same lock
 * run holds around step, so none of them runs during a frame update.
 */
package dormerix.core;

import dormerix.catapult.LevelScroller;
import dormerix.graphics.Renderer;
import dormerix.screens.GlideScreen;
import dormerix.ui.Screen;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas running the game loop at about 30 frames a second. Updates, painting and
 * input run under the canvas lock, one at a time.
 */
public final class GameCanvas extends Canvas implements Runnable {

    public static int width;
    public static int height;
    private static long lastFrame = 0;
    private Thread thread;

    public GameCanvas() {
        setFullScreenMode(true);
    }

    public static void setSize(int w, int h) {
        width = w;
        height = h;
        App.screenWidth = w;
        App.screenHeight = h;
        // Rotated when taller than wide; large when the shorter side is at least 480, so 360x640
        // is rotated but not large.
        Renderer.rotated = h > w;
        Renderer.largeScreen = Math.min(w, h) >= 480;
    }

    /**
     * The next frame gets a delta of 0.
     */
    public static void resetTiming() {
        // run treats 0 as no previous frame.
        lastFrame = 0;
    }

    public static void onLevelLoaded() {
        Screen.setTopScreen(new GlideScreen());
    }

    public void start() {
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        // run's loop checks this field, so the loop ends after its current frame.
        thread = null;
    }

    public void run() {
        while (thread == Thread.currentThread()) {
            long start = System.currentTimeMillis();
            synchronized (this) {
                // The delta is the time between frame starts: starts at 1000 and 1040 give 40.
                // Right after resetTiming it is 0, which Collision.update skips.
                step(lastFrame == 0 ? 0 : (int) (start - lastFrame));
                lastFrame = start;
            }
            repaint();
            serviceRepaints();
            // Sleeps out the rest of 33 ms but never less than 5, so 40 ms of work still sleeps 5.
            long rest = 33 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * One frame: a closing screen hands over, the shown screen updates, and a running level
     * advances.
     */
    public static void step(int delta) {
        App.frameTime = delta;
        Screen.showPending();
        // The screen gets seconds while LevelScroller gets milliseconds.
        Screen.getScreen().update(delta / 1000.0f);
        if (Game.gameState == 4) {
            LevelScroller.update(delta);
        }
    }

    protected synchronized void paint(Graphics g) {
        Renderer.g = g;
        draw();
    }

    /**
     * Draws the level under a screen that is not opaque, then the screen.
     */
    public static void draw() {
        Screen screen = Screen.getScreen();
        // An opaque screen covers the whole view, so the level is drawn only under one that is
        // not.
        if (!screen.opaque) {
            LevelScroller.render();
            LevelScroller.checkStageProgress();
        }
        screen.paint();
    }

    protected synchronized void sizeChanged(int w, int h) {
        setSize(w, h);
    }

    protected synchronized void hideNotify() {
        // Losing the display during a level calls the screen's exitToMenu.
        if (Screen.getScreen() instanceof GlideScreen) {
            ((GlideScreen) Screen.getScreen()).exitToMenu();
        }
    }

    protected synchronized void keyPressed(int keyCode) {
        Screen.getScreen().handleInput(new InputEvent(keyCode, true));
    }

    protected synchronized void keyReleased(int keyCode) {
        Screen.getScreen().handleInput(new InputEvent(keyCode, false));
    }

    protected synchronized void pointerPressed(int x, int y) {
        Screen.getScreen().handlePointer(x, y, true);
    }

    protected synchronized void pointerReleased(int x, int y) {
        Screen.getScreen().handlePointer(x, y, false);
    }
}
