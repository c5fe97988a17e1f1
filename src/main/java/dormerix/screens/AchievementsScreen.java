/*
 * Shows one achievement at a time: an unlocked or locked icon, a "n / 26" counter, a name label
 * and a description label. The constructor places two arrow buttons to each side of the centred
 * icon and sizes the labels around it, then refreshText fills them for the current index. Pressing
 * left or right marks the matching arrow widget as checked, and a release, whether through
 * handleKey or the release callbacks, moves the index with wraparound and refreshes the text.
 * goBack releases both icons and reset reloads them, so the screen can be shown again after
 * closing.
 */
package dormerix.screens;

import java.util.Vector;

import dormerix.core.App;
import dormerix.core.TextPainter;
import dormerix.catapult.ScreenFader;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;
import dormerix.ui.Button;
import dormerix.ui.Screen;
import dormerix.ui.TextLabel;
import dormerix.ui.Widget;

public final class AchievementsScreen extends Screen
{

	/**
	 * Static, so every instance shares it, but each constructor call sets it back to 0. Only the
	 * release handlers move it, and they keep it within 0..25.
	 */
	private static int achievementIndex = 0;
	private Vector cachedLabels;
	/**
	 * panelTop and panelBottom are the vertical bounds of the description label and are worked out
	 * once in the constructor.
	 */
	private int panelTop;
	private int panelBottom;
	private int textWidth;
	private TextLabel descriptionLabel;
	private TextLabel nameLabel;
	/**
	 * Holds the counter string already passed through App.font.prepare, so draw can paint it
	 * without preparing it again.
	 */
	private String counterText;
	private Sprite icons[];

	public final void reset()
	{
		super.reset();
		// The icons are released and nulled in goBack, so a screen shown again must reload them
		// before draw dereferences icons[0].
		if (icons == null)
		{
			icons = new Sprite[2];
			icons[0] = ImageCache.load("/menu/achi_ico.png");
			icons[1] = ImageCache.load("/menu/achi_ico_n.png");
		}
	}

	public AchievementsScreen()
	{
		achievementIndex = 0;
		framed = true;
		slideIn = false;
		setSoftKeys(null, null, Assets.backIcon, Assets.backIconPressed);
		icons = new Sprite[2];
		icons[0] = ImageCache.load("/menu/achi_ico.png");
		icons[1] = ImageCache.load("/menu/achi_ico_n.png");
		// The icon is centred vertically. For example, with a screen height of 320 and an icon 100
		// high, iconTop is 110, and the arrows are centred on that line rather than on the icon's
		// middle.
		int iconTop = App.screenHeight / 2 - icons[0].getHeight() / 2;
		int arrowY = iconTop - Assets.arrowLeft.getHeight() / 2;
		int centerY = iconTop + 10;
		int iconLeft = App.screenWidth / 2 - icons[0].getWidth() / 2;
		// The left arrow is centred in the gap left of the icon and then nudged 3 px inward. With
		// a width of 240, an icon 100 wide and an arrow 20 wide, iconLeft is 70 and the x is 35 -
		// 10 + 3 = 28.
		int arrowLeftX = iconLeft / 2 - Assets.arrowLeft.getWidth() / 2;
		arrowLeftX += 3;
		if (arrowLeftX < 0)
		{
			arrowLeftX = 0;
		}
		int iconRight = App.screenWidth / 2 + icons[0].getWidth() / 2;
		int rightGap = App.screenWidth - iconRight;
		// This mirrors the left arrow using arrowLeft's width. With the same numbers, iconRight is
		// 170 and rightGap is 70, so x is 170 + 35 - 10 - 3 = 192, which is then clamped so the
		// arrow stays inside the screen.
		int arrowRightX = iconRight + rightGap / 2 - Assets.arrowLeft.getWidth() / 2;
		arrowRightX -= 3;
		if (arrowRightX > App.screenWidth - Assets.arrowLeft.getWidth())
		{
			arrowRightX = App.screenWidth - Assets.arrowLeft.getWidth();
		}
		// Ids 100 and 101 are the ones findWidget and handleKey treat as previous and next.
		Button button = new Button(arrowRightX, arrowY, Assets.arrowRight, Assets.arrowRightPressed, 101);
		button.setListener(this);
		button.setDirection(1.0F);
		addWidget(button);
		button = new Button(arrowLeftX, arrowY, Assets.arrowLeft, Assets.arrowLeftPressed, 100);
		button.setListener(this);
		button.setDirection(-1F);
		addWidget(button);
		// The description panel starts below the icon and ends above the OK icon's height, less a
		// quarter of a font line.
		panelTop = centerY + icons[0].getHeight() / 2;
		panelBottom = App.screenHeight - Assets.okIcon.getHeight() - App.getFont(0).getHeight() / 4;
		// On screens 128 px wide or narrower, the panel gains half a font line at each end.
		if (App.screenWidth <= 128)
		{
			panelTop -= App.getFont(0).getHeight() / 2;
			panelBottom += App.getFont(0).getHeight() / 2;
		}
		textWidth = App.screenWidth - 10;
		// With textWidth at screenWidth - 10, the x is 5, so the label keeps a 5 px margin on each
		// side. The +1 makes the height cover panelBottom itself.
		descriptionLabel = new TextLabel(false, (App.screenWidth - textWidth) / 2, panelTop, textWidth, (panelBottom - panelTop) + 1);
		// The name label starts three font lines above the icon's top edge and is two and a half
		// lines tall.
		nameLabel = new TextLabel(false, (App.screenWidth - textWidth) / 2, (centerY - icons[0].getHeight() / 2) - App.getFont(0).getHeight() * 3 + 1, textWidth, (int)(App.getFont(0).getHeight() * 2.5F));
		refreshText();
	}

	private void refreshText()
	{
		// The counter is 1-based, so index 0 shows "1 / 26" and index 25 shows "26 / 26".
		counterText = "" + (achievementIndex + 1) + " / " + 26;
		counterText = App.font.prepare(counterText);
		// The name and description are looked up by the keys ScreenFader gives for the current
		// index, in the language set in OptionsScreen.
		nameLabel.setText(App.texts.get(OptionsScreen.language, ScreenFader.getNameKey(achievementIndex)));
		descriptionLabel.setText(App.texts.get(OptionsScreen.language, ScreenFader.getDescriptionKey(achievementIndex)));
		cachedLabels = null;
	}

	public final void onShow()
	{
	}

	public final void draw()
	{
		int center = App.screenWidth / 2;
		int iconY = App.screenHeight / 2 - icons[0].getHeight() / 2;
		// ScreenFader decides unlocked or locked. Both icons are positioned using icons[0]'s
		// height, so the two images are expected to share a size.
		if (ScreenFader.isUnlocked(achievementIndex))
		{
			Renderer.drawImage(icons[0], center, iconY, 3);
		} else
		{
			Renderer.drawImage(icons[1], center, iconY, 3);
		}
		// The counter goes three font lines above the icon's top and is clamped at 0 before being
		// drawn one more font line higher.
		int counterY = iconY - icons[0].getHeight() / 2 - App.getFont(0).getHeight() * 3;
		if (counterY < 0)
		{
			counterY = 0;
		}
		TextPainter.draw(counterText, App.screenWidth >> 1, counterY - App.getFont(0).getHeight(), 17, 0);
		nameLabel.draw();
		descriptionLabel.draw();
	}

	public final boolean goBack()
	{
		// Releases both icons so the cache can drop them; reset reloads them if the screen
		// comes back.
		for (int i = 0; i < 2; i++)
		{
			ImageCache.release(icons[i]);
			icons[i] = null;
		}
		icons = null;
		// Both icons have already been released at this point, even when there is no back screen
		// and false is returned.
		if (backScreen != null)
		{
			closeRequested = true;
			return true;
		} else
		{
			return false;
		}
	}

	public final boolean activateSelected()
	{
		return false;
	}

	public final boolean onLeft()
	{
		Widget button;
		// Only marks the left arrow widget as checked. The page itself changes on release, and the
		// method returns false if the widget is missing.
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

	public final boolean onRightRelease()
	{
		achievementIndex++;
		// Wraps past the last of the 26 pages back to the first; onLeftRelease wraps the other way
		// to 25.
		if (achievementIndex >= 26)
		{
			achievementIndex = 0;
		}
		refreshText();
		return true;
	}

	public final boolean onLeftRelease()
	{
		achievementIndex--;
		if (achievementIndex < 0)
		{
			achievementIndex = 25;
		}
		refreshText();
		return true;
	}

	public final boolean onResume()
	{
		return false;
	}

	/**
	 * The base class gets the key first. After that, only releases of ids 100 and 101 change the
	 * page, and any press falls through and returns false.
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
