/*
 * Draws the HUD and tutorial text as a non-opaque overlay for the launch level and turns key 53
 * into actions on LevelScroller's current player. Each press moves the player through its states:
 * from 0 it starts walking, in state 2 the first press enters the power phase and the second
 * finishes and crouches, and in state 5 holding the key turns boost on until release. The left
 * soft key opens a pause screen with this screen as its back screen. State is shared through
 * static fields on LevelScroller, FlyingCharacter and ScoreTracker rather than held here. A timed
 * tutorial is cleared by update once its millisecond countdown runs out.
 */
package dormerix.screens;

import dormerix.core.App;
import dormerix.core.InputEvent;
import dormerix.catapult.FlyingCharacter;
import dormerix.catapult.LevelScroller;
import dormerix.catapult.ScoreTracker;
import dormerix.graphics.ImageCache;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.Assets;
import dormerix.system.OptionsScreen;
import dormerix.ui.TextLabel;
import dormerix.ui.Screen;

public final class GlideScreen extends Screen
{

	/**
	 * Five head icons, one per player slot read through LevelScroller.getPlayer(0..4).
	 */
	private Sprite ratHeads[];
	private Sprite glideBar;
	private Sprite glideBarBackground;
	private TextLabel tutorialPanel;
	/**
	 * Remaining display time in milliseconds. It is only set by tutorial 3, and zero means no
	 * countdown.
	 */
	private int tutorialTimer;

	public GlideScreen()
	{
		opaque = false;
		setSoftKeys(Assets.pauseIcon, Assets.pauseIcon, null, null);
		ratHeads = new Sprite[5];
		for (int i = 0; i < ratHeads.length; i++)
		{
			ratHeads[i] = ImageCache.loadPersistent("/menu/rat_head_" + (i + 1) + ".png");
		}

		glideBar = ImageCache.loadPersistent("/menu/glide_bar.png");
		glideBarBackground = ImageCache.loadPersistent("/menu/glide_bar_bg.png");
		// The panel's left edge sits seven font heights in from the right, plus 3 px, and it is
		// five font heights wide. It runs from one head height down to three head heights above
		// the bottom.
		tutorialPanel = new TextLabel(true, (App.screenWidth - App.font.getHeight() * 7) + 3, ratHeads[0].getHeight(), App.font.getHeight() * 5, App.screenHeight - ratHeads[0].getHeight() * 3);
		tutorialPanel.setScrollable(true);
		// Tutorial 1 shows whenever tutorialShown[0] is below 3. The constructor does not raise
		// that count itself.
		if (ScoreTracker.tutorialShown[0] < 3)
		{
			showTutorial(1);
		}
	}

	public final void drawHud()
	{
		if (LevelScroller.running)
		{
			// Heads are laid out right to left, spaced by the head height rather than the width.
			// With a width of 240 and heads 20 high, the x values are 240, 220, 200, 180 and 160.
			for (int i = 0; i < 5; i++)
			{
				Renderer.drawImage(ratHeads[i], App.screenWidth - i * ratHeads[0].getHeight(), App.screenHeight - ratHeads[0].getHeight(), 24);
				String text;
				int centerX = App.screenWidth - i * ratHeads[0].getHeight() - ratHeads[0].getWidth() / 2;
				int top = (App.screenHeight - ratHeads[0].getHeight()) - 2;
				// State 10 or above shows the distance truncated to an int, states 1 to 9 show
				// "-", and lower states draw an empty string.
				if (LevelScroller.getPlayer(i).getState() >= 10)
				{
					text = "" + (int)LevelScroller.getPlayer(i).getDistance();
					text = App.font.prepare(text);
					App.font.drawString(text, centerX, top, 10);
				} else
				if (LevelScroller.getPlayer(i).getState() > 0)
				{
					text = "-";
					text = App.font.prepare(text);
					App.font.drawString(text, centerX, top, 10);
				} else
				{
					text = "";
					text = App.font.prepare(text);
					App.font.drawString(text, centerX, top, 10);
				}
			}

			// Only in state 5 are the glide bar and the current player's distance drawn.
			if (LevelScroller.getCurrentPlayer().state == 5)
			{
				int barX = App.screenWidth - 3 * glideBarBackground.getHeight() / 2 - glideBarBackground.getWidth() - 10;
				int barY = glideBarBackground.getHeight() / 2;
				// boostCharge goes in the argument slot where the background draw passes 1.0F, so
				// only the bar's draw changes with the charge.
				float fill = LevelScroller.getCurrentPlayer().boostCharge;
				// Anchoring is switched off for the two bar draws and switched back on afterwards,
				// so later draws get anchoring again.
				Renderer.useAnchor = false;
				Renderer.drawImage(glideBar, barX, barY, 0.0F, 0.0F, barY + glideBar.getHeight(), fill, 1.0F);
				Renderer.drawImage(glideBarBackground, barX, barY, 0.0F, 0.0F, barY + glideBar.getHeight(), 1.0F, 1.0F);
				Renderer.useAnchor = true;
				String text;
				text = "" + (int)LevelScroller.getCurrentPlayer().getDistance();
				text = App.font.prepare(text);
				App.font.drawString(text, App.screenWidth - App.font.getHeight(), App.screenHeight / 2, 3);
			}
			// showTutorial sets perfectBonusTime to 0, which hides this message once a tutorial
			// appears.
			if (FlyingCharacter.perfectBonusTime > 0)
			{
				String text = App.texts.get(OptionsScreen.language, "TID_PERFECT_LAUNCH");
				App.font.drawString(text, App.screenWidth - App.font.getHeight() * 3, App.screenHeight / 2, 3);
			}
		}
	}

	public final void drawTutorial()
	{
		tutorialPanel.draw();
	}

	public final void draw()
	{
	}

	public final void exitToMenu()
	{
		// When Renderer.rotated is set, PauseMenu is used instead of PauseScreen. Either way this
		// screen becomes its back screen and is asked to close.
		Screen.setTopScreen(Renderer.rotated ? new PauseMenu() : new PauseScreen());
		Screen.getTopScreen().setBackScreen(this);
		closeRequested = true;
	}

	public final boolean activateSelected()
	{
		Screen.setTopScreen(Renderer.rotated ? new PauseMenu() : new PauseScreen());
		Screen.getTopScreen().setBackScreen(this);
		closeRequested = true;
		return true;
	}

	public final boolean onResume()
	{
		// Clears the pause only while the level is running, and always returns true.
		if (LevelScroller.running)
		{
			if (LevelScroller.paused)
			{
				LevelScroller.paused = false;
			}
		}
		return true;
	}

	public final boolean handleInput(InputEvent event)
	{
		// On release, the left soft key opens the pause screen and the right soft key goes back,
		// while other keys go to handleKeyUp. Presses go to onConfirmPressed, onBackPressed or
		// handleKeyDown instead.
		if (!event.pressed)
		{
			onUserInput();
			if (event.keyCode == App.leftSoftKey)
			{
				return activateSelected();
			}
			if (event.keyCode == App.rightSoftKey)
			{
				return goBack();
			} else
			{
				return handleKeyUp(event.keyCode);
			}
		}
		if (event.keyCode == App.leftSoftKey)
		{
			return onConfirmPressed();
		}
		if (event.keyCode == App.rightSoftKey)
		{
			return onBackPressed();
		} else
		{
			return handleKeyDown(event.keyCode);
		}
	}

	public final boolean handleKeyDown(int keyCode)
	{
		// Returns true for key 53 whatever the player's state, even when no branch matches. Every
		// other key returns false.
		if (keyCode == 53)
		{
			if (LevelScroller.getCurrentPlayer().getState() == 0)
			{
				LevelScroller.getCurrentPlayer().startWalking();
			} else
			if (LevelScroller.getCurrentPlayer().getState() == 2 && !FlyingCharacter.powerPhase)
			{
				FlyingCharacter.powerPhase = true;
				// The punch tutorial is shown on the current screen for the first three power
				// phases, and the count is stored in tutorialShown[1].
				if (ScoreTracker.tutorialShown[1] < 3)
				{
					Screen.getScreen().showTutorial(2);
					ScoreTracker.tutorialShown[1]++;
				}
			} else
			if (LevelScroller.getCurrentPlayer().getState() == 2 && FlyingCharacter.powerPhase)
			{
				// The second press in state 2 sets FlyingCharacter.finished and starts the crouch.
				FlyingCharacter.finished = true;
				LevelScroller.getCurrentPlayer().startCrouch();
			} else
			if (LevelScroller.getCurrentPlayer().getState() == 5)
			{
				LevelScroller.getCurrentPlayer().setBoost(true);
			}
			return true;
		} else
		{
			return false;
		}
	}

	public final boolean handleKeyUp(int keyCode)
	{
		if (keyCode == 53)
		{
			// A release ends boost only in state 5, which pairs with the press that started it.
			if (LevelScroller.getCurrentPlayer().getState() == 5)
			{
				LevelScroller.getCurrentPlayer().setBoost(false);
			}
			return true;
		} else
		{
			return false;
		}
	}

	public final boolean handleKey(int keyCode, boolean pressed)
	{
		if (super.handleKey(keyCode, pressed))
		{
			return true;
		}
		// Notes user input on release only and otherwise leaves the key unhandled.
		if (!pressed)
		{
			onUserInput();
		}
		return false;
	}

	public final void update(float timeStep)
	{
		tutorialPanel.update(timeStep);
		if (tutorialTimer > 0)
		{
			// The seconds step is turned into whole milliseconds. At 0.05 s per step, 50 comes off
			// each time, so a 3000 ms tutorial clears after 60 updates.
			tutorialTimer -= timeStep * 1000F;
			if (tutorialTimer <= 0)
			{
				// The panel is blanked with a single prepared space, and the timer is pinned to 0
				// so it cannot go negative.
				tutorialPanel.setText(App.font.prepare(" "));
				tutorialTimer = 0;
			}
		}
	}

	public final void showTutorial(int tutorial)
	{
		// Each of tutorials 1 to 3 clears the perfect-launch bonus and picks the touch text or the
		// _JAVA text. Only tutorial 3 starts the timer, so texts 1 and 2 stay until something
		// replaces them.
		if (tutorial == 1)
		{
			FlyingCharacter.perfectBonusTime = 0;
			if (App.touchControls)
			{
				tutorialPanel.setText(App.texts.get(OptionsScreen.language, "TID_TUTORIAL_TEXT_JUMP"));
			} else
			{
				tutorialPanel.setText(App.texts.get(OptionsScreen.language, "TID_TUTORIAL_TEXT_JUMP_JAVA"));
			}
		} else
		if (tutorial == 2)
		{
			FlyingCharacter.perfectBonusTime = 0;
			if (App.touchControls)
			{
				tutorialPanel.setText(App.texts.get(OptionsScreen.language, "TID_TUTORIAL_TEXT_PUNCH"));
			} else
			{
				tutorialPanel.setText(App.texts.get(OptionsScreen.language, "TID_TUTORIAL_TEXT_PUNCH_JAVA"));
			}
		} else
		if (tutorial == 3)
		{
			FlyingCharacter.perfectBonusTime = 0;
			if (App.touchControls)
			{
				tutorialPanel.setText(App.texts.get(OptionsScreen.language, "TID_TUTORIAL_TEXT_FLY"));
			} else
			{
				tutorialPanel.setText(App.texts.get(OptionsScreen.language, "TID_TUTORIAL_TEXT_FLY_JAVA"));
			}
			tutorialTimer = 3000;
		} else
		{
			// Any other tutorial clears the panel to a single space.
			tutorialPanel.setText(App.font.prepare(" "));
		}
	}
}
