/*
 * Pages through help text, showing one image and one scrollable text panel per page, with arrow
 * buttons or keys stepping forward and back with wraparound. Three parallel arrays hold the touch
 * text keys, the non-touch text keys and the image paths, and pageIndex indexes all of them.
 * loadCurrentPage loads the page's image and sets the panel text, and the constructor's first call
 * also creates the panel. goBack always replaces the current screen with a new MainMenu.
 */
package dormerix.screens;

import dormerix.core.App;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;
import dormerix.ui.Button;
import dormerix.ui.Screen;
import dormerix.ui.TextLabel;
import dormerix.ui.Widget;

public final class HelpScreen extends Screen
{

	/**
	 * The three arrays must keep the same length, 11, because pageIndex indexes all of them while
	 * wraparound only checks helpImages.length.
	 */
	private String helpTextKeys[] = {
		"TID_HELP_GENERAL_1A", "TID_HELP_GENERAL_1B", "TID_HELP_GENERAL_2", "TID_HELP_POWERUP_1", "TID_HELP_POWERUP_2", "TID_HELP_POWERUP_3", "TID_HELP_POWERUP_4", "TID_HELP_POWERUP_5", "TID_HELP_POWERUP_6", "TID_HELP_POWERUP_7", 
		"TID_HELP_POWERUP_8"
	};
	private String helpTextKeysJava[] = {
		"TID_HELP_GENERAL_1_JAVA", "TID_HELP_GENERAL_2_JAVA", "TID_HELP_GENERAL_3", "TID_HELP_POWERUP_1", "TID_HELP_POWERUP_2", "TID_HELP_POWERUP_3", "TID_HELP_POWERUP_4", "TID_HELP_POWERUP_5", "TID_HELP_POWERUP_6", "TID_HELP_POWERUP_7", 
		"TID_HELP_POWERUP_8"
	};
	private String helpImages[] = {
		"/menu/general_1.png", "/menu/general_2.png", "/menu/general_3.png", "/menu/powup_pinwheel.png", "/menu/powup_rocket.png", "/menu/powup_ball1.png", "/menu/powup_ball2.png", "/menu/powup_trampoline.png", "/menu/general_6.png", "/menu/general_4.png", 
		"/menu/general_5.png"
	};
	private int pageIndex;
	private TextLabel textPanel;
	private Sprite currentImage;

	public HelpScreen()
	{
		framed = false;
		slideIn = false;
		loadCurrentPage();
		// The arrow positions are fixed from page 0's image size, so they do not move when later
		// pages load images of other sizes.
		int arrowY = (App.screenHeight / 3 - currentImage.getHeight() / 2) - Assets.arrowRight.getHeight() / 2;
		int imageEdge = App.screenWidth / 2 + currentImage.getWidth() / 2;
		int rightGap = App.screenWidth - imageEdge;
		int arrowRightX = imageEdge + rightGap / 2 - Assets.arrowLeft.getWidth() / 2;
		// The right arrow is centred in the gap right of the image and moved 5 px left. The left
		// arrow at 559 is mirrored and moved 5 px right.
		arrowRightX -= 5;
		Button button = new Button(arrowRightX, arrowY, Assets.arrowRight, Assets.arrowRightPressed, 101);
		button.setListener(this);
		button.setDirection(1.0F);
		addWidget(button);
		imageEdge = App.screenWidth / 2 - currentImage.getWidth() / 2;
		int arrowLeftX = imageEdge / 2 - Assets.arrowLeft.getWidth() / 2;
		arrowLeftX += 5;
		button = new Button(arrowLeftX, arrowY, Assets.arrowLeft, Assets.arrowLeftPressed, 100);
		button.setListener(this);
		button.setDirection(-1F);
		addWidget(button);
		setSoftKeys(null, null, Assets.backIcon, Assets.backIconPressed);
	}

	public final void onShow()
	{
		offsetX = 0;
		offsetY = viewHeight;
	}

	private void loadCurrentPage()
	{
		currentImage = ImageCache.load(helpImages[pageIndex]);
		// The panel is built only on the first call, from the constructor, and later calls just
		// change its text. It starts half a font line below the top third and stops above the back
		// icon.
		if (textPanel == null)
		{
			textPanel = new TextLabel(true, 4, App.screenHeight / 3 + App.font.getHeight() / 2, App.screenWidth - 4, (2 * App.screenHeight) / 3 - Assets.backIcon.getHeight() - App.font.getHeight() / 2);
			textPanel.setScrollable(true);
		}
		// The touch and non-touch key arrays are chosen by App.touchControls for the same page
		// index.
		if (App.touchControls)
		{
			textPanel.setText(App.texts.get(OptionsScreen.language, helpTextKeys[pageIndex]));
			return;
		} else
		{
			textPanel.setText(App.texts.get(OptionsScreen.language, helpTextKeysJava[pageIndex]));
			return;
		}
	}

	public final void update(float deltaInSeconds)
	{
		super.update(deltaInSeconds);
		// The panel is updated after the base class on each step, since it is scrollable.
		textPanel.update(deltaInSeconds);
	}

	public final void draw()
	{
		Renderer.drawImage(currentImage, App.screenWidth / 2, App.screenHeight / 3 - currentImage.getHeight() / 2, 3);
		textPanel.draw();
	}

	public final boolean goBack()
	{
		Screen.setCurrent(new MainMenu());
		return true;
	}

	public final boolean activateSelected()
	{
		return false;
	}

	public final boolean onRightRelease()
	{
		pageIndex++;
		// Wraps from the last page (10) back to 0. onLeftRelease wraps from 0 to 10.
		if (pageIndex > helpImages.length - 1)
		{
			pageIndex = 0;
		}
		loadCurrentPage();
		return true;
	}

	public final boolean onLeftRelease()
	{
		pageIndex--;
		if (pageIndex < 0)
		{
			pageIndex = helpImages.length - 1;
		}
		loadCurrentPage();
		return true;
	}

	public final boolean onResume()
	{
		return false;
	}

	public final boolean onLeft()
	{
		Widget button;
		if ((button = findWidget(100)) != null)
		{
			button.setChecked(true);
			return true;
		} else
		{
			return false;
		}
	}

	public final boolean onRight()
	{
		Widget button;
		if ((button = findWidget(101)) != null)
		{
			button.setChecked(true);
			return true;
		} else
		{
			return false;
		}
	}

	/**
	 * Behaves like AchievementsScreen: only releases of ids 100 and 101 step the page, after the
	 * base class has declined the key.
	 */
	public final boolean handleKey(int keyCode, boolean pressed)
	{
		if (super.handleKey(keyCode, pressed))
		{
			return true;
		}
		if (!pressed)
		{
			onUserInput();
			if (keyCode == 100)
			{
				onLeftRelease();
				return true;
			}
			if (keyCode == 101)
			{
				onRightRelease();
				return true;
			}
		}
		return false;
	}
}
