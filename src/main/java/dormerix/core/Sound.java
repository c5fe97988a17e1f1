package dormerix.core;

import dormerix.system.OptionsScreen;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music through MMAPI; plays only while sound is on.
 */
public final class Sound {

    private Player player;

    public void playMusic(String path) {
        // Stopping first closes any previous player, so a call made while sound is off still
        // silences the music.
        stop();
        if (!OptionsScreen.soundOn) {
            return;
        }
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
            // A loop count of -1 repeats the music until stop is called.
            player.setLoopCount(-1);
            player.start();
        } catch (Exception e) {
            // A device without audio plays nothing.
            player = null;
        }
    }

    public void stop() {
        if (player != null) {
            player.close();
            player = null;
        }
    }
}
