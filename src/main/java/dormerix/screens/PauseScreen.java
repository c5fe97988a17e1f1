/*
 * Shows a four-item pause menu (Resume, Missions, Options, Quit) in a fixed panel near the bottom,
 * and sets LevelScroller.paused as soon as it is built. Resume restarts the music, clears the
 * pause and closes, first making a new GlideScreen the back screen if none is set. Each other item
 * opens its screen on top with this one as its back screen and closes this one. Key releases are
 * turned into menu indices by subtracting 1000.
 */
package dormerix.screens;

import dormerix.core.App;
import dormerix.catapult.LevelScroller;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;

public final class PauseScreen extends MenuScreen
{

	public final void resetLayout()
	{
		viewHeight = 115;
		viewX = 0;
		// The panel is 115 high and ends 20 px above the bottom. With a height of 320, viewY is
		// 300 - 115 = 185.
		viewY = (App.screenHeight - 20) - viewHeight;
		viewWidth = App.screenWidth;
		lastHeight = viewHeight;
	}

	public PauseScreen()
	{
		slideIn = false;
		showsTitle = false;
		LevelScroller.paused = true;
		addItem(App.texts.get(OptionsScreen.language, "TID_RESUME"));
		addItem(App.texts.get(OptionsScreen.language, "TID_MISSIONS"));
		addItem(App.texts.get(OptionsScreen.language, "TID_OPTIONS"));
		addItem(App.texts.get(OptionsScreen.language, "TID_QUIT"));
		setSoftKeys(Assets.okIcon, Assets.okIconPressed, null, null);
	}

	public final void reset()
	{
		super.reset();
		// Each reset brings the selection back to Resume.
		selectedItem = 0;
	}

	public final void activateMenu(int index)
	{
		switch (index)
		{
		case 0:
			App.sound.playMusic("/galaxy_3.mid");
			// With no back screen, resuming starts a new GlideScreen.
			if (getBackScreen() == null)
			{
				setBackScreen(new GlideScreen());
			}
			Screen.setTopScreen(null);
			closeRequested = true;
			LevelScroller.paused = false;
			break;

		case 1:
			Screen.setTopScreen(new MissionScreen());
			Screen.getTopScreen().setBackScreen(this);
			closeRequested = true;
			break;

		case 2:
			Screen.setTopScreen(new OptionsScreen());
			Screen.getTopScreen().setBackScreen(this);
			closeRequested = true;
			break;

		case 3:
			Screen.setTopScreen(new QuitConfirmScreen());
			Screen.getTopScreen().setBackScreen(this);
			closeRequested = true;
			break;
		}
	}

	public final boolean handleKey(int keyCode, boolean pressed)
	{
		if (pressed)
		{
			// Presses go to the base menu handling, which moves the selection.
			return super.handleKey(keyCode, pressed);
		} else
		{
			// menu item ids start at 1000
			activateMenu(keyCode - 1000);
			return true;
		}
	}

	public final boolean activateSelected()
	{
		activateMenu(selectedItem);
		return true;
	}
}
