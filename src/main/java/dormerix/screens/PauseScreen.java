package dormerix.screens;

import dormerix.core.App;
import dormerix.catapult.LevelScroller;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;
import dormerix.ui.Screen;

/**
 * Pause menu. Constructing it pauses the level, and only Resume unpauses it.
 */
public final class PauseScreen extends MenuScreen
{

	public final void layoutPauseMenu()
	{
		menuHeight = 115;
		// The menu is 115 pixels tall and ends 20 pixels above the screen bottom.
		int center_y = (App.screenHeight - 20) - menuHeight;
		areaX = 0;
		areaY = center_y;
		areaWidth = App.screenWidth;
		areaHeight = menuHeight;
	}

	public PauseScreen()
	{
		slideIn = false;
		showHeader = false;
		LevelScroller.paused = true;
		addItem(App.texts.get(OptionsScreen.language, "TID_RESUME"));
		addItem(App.texts.get(OptionsScreen.language, "TID_MISSIONS"));
		addItem(App.texts.get(OptionsScreen.language, "TID_OPTIONS"));
		addItem(App.texts.get(OptionsScreen.language, "TID_QUIT"));
		setSoftKeys(Assets.okIcon, Assets.okIconPressed, null, null);
		App.texts.get(OptionsScreen.language, "TID_HEADER_PAUSE");
	}

	public final void activate()
	{
		super.activate();
		selectedIndex = 0;
	}

	public final void selectItem(int index)
	{
		switch (index)
		{
		case 0:
			App.sound.playMusic("/galaxy_3.mid");
			// With no back screen, resuming starts a new GameScreen.
			if (getBackScreen() == null)
			{
				setBackScreen(new GameScreen());
			}
			Screen.setTopScreen(null);
			finished = true;
			LevelScroller.paused = false;
			break;

		case 1:
			Screen.setTopScreen(new MissionScreen());
			Screen.getTopScreen().setBackScreen(this);
			finished = true;
			break;

		case 2:
			Screen.setTopScreen(new OptionsScreen());
			Screen.getTopScreen().setBackScreen(this);
			finished = true;
			break;

		case 3:
			Screen.setTopScreen(new QuitConfirmScreen());
			Screen.getTopScreen().setBackScreen(this);
			finished = true;
			break;
		}
	}

	public final boolean handleKey(int keyCode, boolean pressed)
	{
		if (pressed)
		{
			return super.handleKey(keyCode, pressed);
		} else
		{
			// menu item ids start at 1000
			selectItem(keyCode - 1000);
			return true;
		}
	}

	public final boolean onConfirm()
	{
		selectItem(selectedIndex);
		return true;
	}
}
