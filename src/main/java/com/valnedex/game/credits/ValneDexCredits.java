/*
 * Shows the credits screen, with a hexagon backdrop, a title panel, three label/name rows and a
 * single "X" button in the bottom-right corner that returns to the main menu. The constructor
 * builds that button. render draws the backdrop, title and credit text, then the screen's own
 * buttons, then the main panel's buttons on top. A press on the button reaches
 * mouseButtonFunction, which calls quitMenu and switches the main panel to the menu. In HTML
 * builds the quit button and the main panel's exit button are hidden.
 */
package com.valnedex.game.credits;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.valnedex.Constants;
import com.valnedex.asset.AssetLoader;
import com.valnedex.backend.DrawString;
import com.valnedex.backend.MyShapeRenderer;
import com.valnedex.backend.SequentiallyThinkingScreenModel;
import com.valnedex.entity.ApoButton;
import com.valnedex.entity.ApoButtonColorHexa;
import com.valnedex.game.MainPanel;
import com.valnedex.game.valnedex.ValneDexGame;

public class ValneDexCredits extends SequentiallyThinkingScreenModel {

	/**
	 * Function string shared by the quit button, the visibility lookup and the click handler, so
	 * all three must use this constant.
	 */
	public static final String FUNCTION_END = "menu_quit";
	
	public ValneDexCredits(MainPanel theMainPanel) {
		super(theMainPanel);
		
		setMenuButtons();
	}
	
	public void setMenuButtons() {
		// Guard so calling this again does not add a second quit button.
		if(getModelButtons().size() > 0)
			return;
		
		BitmapFont font = AssetLoader.font30;
		int width = 100;
		int height = 120;
		String text = "X";
		String function = FUNCTION_END;
		// Places the 100x120 button 10 pixels in from the right and bottom edges of the game area.
		int x = ValneDexGame.WIDTH - width - 10;
		int y = ValneDexGame.HEIGHT - height - 10;

		ApoButton button = new ApoButtonColorHexa(x, y, width, height, function, text, ValneDexGame.COLOR_DARK, ValneDexGame.COLOR_BUTTON_DARK, 3);
		button.setFont(font);
		getModelButtons().add(button);
	}
	
	/**
	 * Lets the superclass set visibility first, then overrides it for the quit button only: it is
	 * always shown, except in HTML builds.
	 */
	@Override
	public void setMenuButtonVisible(boolean visible) {
		super.setMenuButtonVisible(visible);
		
		ApoButton quitButton = getButtonByFunction(FUNCTION_END);
		quitButton.setBVisible(true);
		if(Constants.IS_HTML)
			quitButton.setBVisible(false);
	}
	
	@Override
	public void init() {
		// Resizes the main panel to the game's width and height before building the menu.
		getMainPanel().resetSize(ValneDexGame.WIDTH, ValneDexGame.HEIGHT);
		
		setMyMenu();
	}
	
	@Override
	protected int getHeight() {
		return ValneDexGame.HEIGHT;
	}
	
	@Override 
	protected float getScale() {
		return 1.0f;
	}
	
	@Override
	public void setNeededButtonsVisible() {
		// Only acts in HTML builds, where the main panel's exit button is hidden.
		if(Constants.IS_HTML) {
			getMainPanel().getButtonByFunction(FUNCTION_EXIT).setBVisible(false);
		}
	}
	
	@Override
	public void dispose() {
		
	}

	@Override
	protected void doThink(float deltaTime) {

    }

	@Override
	public void render() {
		// The menu is drawn first, so the main panel's buttons end up painted over it.
		renderMenu();
		
		for(ApoButton button : getMainPanel().getButtons()) {
			button.render(getMainPanel(), 0, 0);
		}
	}
	
	@Override
	public void mouseButtonFunction(String theFunction) {
		// The superclass handles the function first; only FUNCTION_END is handled here.
		super.mouseButtonFunction(theFunction);
		
		if(theFunction.equals(FUNCTION_END)) {
			quitMenu();
		}
	}
	
	@Override
	protected void quitMenu() {
		getMainPanel().changeToMenu();
	}

	@Override
	public void renderMenu() {
		renderBackground();
		
		renderMenuTitle();
		
		for(ApoButton button : getModelButtons()) {
			button.render(getMainPanel(), 0, 0);	
		}
	}

	
	/**
	 * Draws two zig-zag columns of five hexagons each, one near each side edge, plus six boxes
	 * that sit behind the credit text, all in one filled batch.
	 */
	private void renderBackground() {
		getMainPanel().getRenderer().begin(ShapeRenderer.ShapeType.Filled);
		
		float[] color = Constants.COLOR_UNDERGROUND_NEUTRAL;
		
		int width = 100;
		int height = 120;
		
		// startX is WIDTH - 150 - 40; odd rows move 60 pixels right (width/2 + 10), so the column
		// zig-zags.
		int startX = ValneDexGame.WIDTH - width * 3 / 2 - 40;
		int curY = height;
		for(int i = 0; i < 5; i++) {
			int curX = startX;
			if(i % 2 == 1) {
				curX += width/2 + 10;
			}
			// The color is set again before every hexagon because renderHexa leaves the renderer
			// on black after drawing the border.
			getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
			
			renderHexa(curX, curY, width, height);
			
			getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
			if(i % 2 != 0) {
				// The left column also zig-zags: even rows sit at x 90 (40 + 50) and odd rows at x
				// 30.
				renderHexa(30, curY, width, height);
			} else {
				renderHexa(40+width/2, curY, width, height);
			}
			
			// Rows step by three quarters of the height (90 pixels), so each hexagon's point fits
			// into the gap between the two above it; rows fall at y 120, 210, 300, 390 and 480.
			curY += height*3/4;
		}
		getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);		
		// Label boxes run from x 330 to 450 and name boxes from 550 to 760, at y 200, 300 and 500,
		// each 80 high with a 3-pixel border.
		renderHexa(330, 200, 120, 80, 3);
		
		getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
		renderHexa(550, 200, 210, 80, 3);
		
		getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
		renderHexa(330, 300, 120, 80, 3);
		
		getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
		renderHexa(550, 300, 210, 80, 3);
		
		getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
		renderHexa(330, 500, 120, 80, 3);
		
		getMainPanel().getRenderer().setColor(color[0], color[1], color[2], color[3]);
		renderHexa(550, 500, 210, 80, 3);
		
		getMainPanel().getRenderer().end();
	}
	
	private void renderHexa(float x, float y, float width, float height) {
		renderHexa(x, y, width, height, 1);
	}
	/**
	 * Fills a pointed hexagon from a rectangle covering the middle half of the height plus one
	 * triangle above and one below, then outlines all six edges with black lines of the given
	 * width. The renderer's color stays black afterwards.
	 */
	private void renderHexa(float x, float y, float width, float height, float lineWidth) {
		MyShapeRenderer renderer = getMainPanel().getRenderer();
		
		//rectangle
		renderer.rect(x, y + height/4, width, height/2);
		//top triangle
		renderer.triangle(x, y + height/4, x + width, y + height/4, x + 0.5f * width, y);
		//bot triangle
		renderer.triangle(x, y + height*3/4, x + width, y + height*3/4, x + 0.5f * width, y + height);
		
		//black border
		renderer.setColor(Constants.COLOR_BLACK[0], Constants.COLOR_BLACK[1], Constants.COLOR_BLACK[2], 1.0f);
		//TopLeftLine
		renderer.rectLine(x, y+height/4, x + 0.5f*width, y, lineWidth);
		//TopRightLine
		renderer.rectLine(x + width, y+height/4, x + 0.5f*width, y, lineWidth);
		//RightLine
		renderer.rectLine(x+width, y+height/4, x+width, y + height*3/4, lineWidth);
		//BotRightLine
		renderer.rectLine(x+width/2, y+height, x + width, y + height*3/4, lineWidth);
		//BotLeftLine
		renderer.rectLine(x+width/2, y+height, x, y + height*3/4, lineWidth);
		//LeftLine
		renderer.rectLine(x, y+height/4, x, y + height*3/4, lineWidth);
	}
	
	private void renderMenuTitle() {
		int startY = 10;
		int width = 300; 
		// Calls the inherited five-argument renderBackground, not the private one above; the panel
		// is 300 wide and centered on x 512, so it spans 362 to 662.
		renderBackground(512-width/2f, startY, width, 80, 0.75f);
		
		// Text goes through the sprite batch, so it gets its own begin/end pair, separate from the
		// shape renderer.
		getMainPanel().spriteBatch.begin();
		
		String s = "=== ValneDex ===";
		// Title is drawn at y 20 (startY * 2) and the line below it at y 60.
		getMainPanel().drawString(s, 512, startY * 2, ValneDexGame.COLOR_DARK, AssetLoader.font25, DrawString.MIDDLE, false, false);
		
		s= "programmed by Max Muster";
		getMainPanel().drawString(s, 512, startY * 2 + 40, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
		
		s = "idea by";
		// Each label is centered at x 390 (330 + 120/2) and each name at x 655 (550 + 210/2), so
		// they land in the middle of the boxes from renderBackground.
		getMainPanel().drawString(s, 390, 230, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
		s = "Lena Feld";
		getMainPanel().drawString(s, 655, 230, Constants.COLOR_BLACK, AssetLoader.font25, DrawString.MIDDLE, false, false);
		
		s = "design by";
		getMainPanel().drawString(s, 390, 330, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
		s = "Max Muster";
		getMainPanel().drawString(s, 655, 330, Constants.COLOR_BLACK, AssetLoader.font25, DrawString.MIDDLE, false, false);
				
		s = "have fun to";
		getMainPanel().drawString(s, 390, 530, Constants.COLOR_BLACK, AssetLoader.font20, DrawString.MIDDLE, false, false);
		s = "everyone";
		getMainPanel().drawString(s, 655, 530, Constants.COLOR_BLACK, AssetLoader.font25, DrawString.MIDDLE, false, false);
		
		getMainPanel().spriteBatch.end();
	}
	

	
}
