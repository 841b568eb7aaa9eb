/*
 * Rebuilds the game's button list with a fixed layout of hexagon buttons. It adds a row of four
 * control buttons, left and right arrows for four players in two rows, and a start button, then
 * marks every button non-opaque. It reads fonts and textures from AssetLoader, so these must be
 * loaded before init runs. Each call clears the list first, so calling it again replaces the
 * buttons instead of duplicating them.
 */
package com.valnedex.game;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.valnedex.asset.AssetLoader;
import com.valnedex.backend.SequentiallyThinkingScreenModel;
import com.valnedex.entity.ApoButton;
import com.valnedex.entity.ApoButtonColorHexa;
import com.valnedex.game.valnedex.ValneDexGame;

public class ButtonProvider {

	private final MainPanel game;

	public ButtonProvider(MainPanel game) {
		this.game = game;
	}

	public void init() {
		game.getButtons().clear();

		BitmapFont font = AssetLoader.font30;

		// One array is built from the first three components of the dark colour, with alpha forced
		// to 1. The same array is then passed to every button.
		float[] color = new float[4];
		for (int i = 0; i < color.length -1; i++) {
			color[i] = ValneDexGame.COLOR_DARK[i];
		}
		color[3] = 1;

		// The menu, reload and play buttons carry no text and show only their texture.
		String text = "";
		String function = SequentiallyThinkingScreenModel.FUNCTION_MENU;
		int width = 100;
		int height = 120;
		// The four 100-wide control buttons are centred on x 512: menu at 297, reload at 407, play
		// at 517 and replay at 627. This leaves 10 units between neighbours, so the row spans 297
		// to 727.
		int x = 512 - 2 * width - 15;
		int y = 534;
		ApoButton button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setImage(AssetLoader.buttonTextureRegion[0][1]);
		button.setStroke(5);
		game.getButtons().add(button);

		text = "";
		function = SequentiallyThinkingScreenModel.FUNCTION_RELOAD;
		width = 100;
		height = 120;
		x = 512 - width - 5;
		y = 534;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setImage(AssetLoader.buttonTextureRegion[0][2]);
		button.setStroke(5);
		game.getButtons().add(button);

		text = "";
		function = SequentiallyThinkingScreenModel.FUNCTION_PLAY;
		width = 100;
		height = 120;
		x = 512 + 5;
		y = 534;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setImage(AssetLoader.buttonTextureRegion[0][0]);
		button.setStroke(5);
		game.getButtons().add(button);

		// Replay is the only control button drawn with text instead of a texture, so it needs a
		// font.
		text = "Replay";
		function = SequentiallyThinkingScreenModel.FUNCTION_REPLAY;
		width = 100;
		height = 120;
		x = 512 + width + 15;
		y = 534;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(5);
		button.setFont(font);
		game.getButtons().add(button);

		// Arrow and start buttons use the larger font and a stroke of 1.
		font = AssetLoader.font40;
		text = "<";
		function = ValneDexGame.FUNCTION_LEFT_PLAYER_ONE;
		width = 45;
		height = 55;
		x = 205;
		// Players one and two share the row at y 328; players three and four share the row at y
		// 458.
		y = 328;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);

		text = ">";
		function = ValneDexGame.FUNCTION_RIGHT_PLAYER_ONE;
		width = 45;
		height = 55;
		// The cast truncates, so 480.6667 - 45 gives x 435, and the arrow's right edge sits near
		// 480.
		x = (int) (480.6667f - width);
		y = 328;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);


		text = "<";
		function = ValneDexGame.FUNCTION_LEFT_PLAYER_TWO;
		width = 45;
		height = 55;
		// The same truncation gives x 543 here.
		x = (int) (588.3333f - width);
		y = 328;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);

		text = ">";
		function = ValneDexGame.FUNCTION_RIGHT_PLAYER_TWO;
		width = 45;
		height = 55;
		x = (int) (818.3333f - width);
		y = 328;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);

		text = "<";
		function = ValneDexGame.FUNCTION_LEFT_PLAYER_THREE;
		width = 45;
		height = 55;
		x = 205;
		y = 458;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);

		text = ">";
		function = ValneDexGame.FUNCTION_RIGHT_PLAYER_THREE;
		width = 45;
		height = 55;
		x = (int) (480.6667f - width);
		y = 458;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);

		text = "<";
		function = ValneDexGame.FUNCTION_LEFT_PLAYER_FOUR;
		width = 45;
		height = 55;
		// Truncation gives x 548 here.
		x = (int) (593.3333f - width);
		y = 458;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);

		text = ">";
		function = ValneDexGame.FUNCTION_RIGHT_PLAYER_FOUR;
		width = 45;
		height = 55;
		x = (int) (818.3333f - width);
		y = 458;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);

		text = "start";
		function = ValneDexGame.FUNCTION_START_GAME;
		width = 120;
		height = 80;
		// width / 2 is integer division, so the start button sits at 512 - 60 = 452 and is centred
		// on 512.
		x = (int) (512f - width / 2);
		y = 544;
		button = new ApoButtonColorHexa(x, y, width, height, function, text, color, ValneDexGame.COLOR_BUTTON_DARK, 3f);
		button.setStroke(1);
		button.setFont(font);
		game.getButtons().add(button);

		// Applied after all buttons are added, so it reaches every button from this layout.
		for (int i = 0; i < game.getButtons().size(); i++) {
			game.getButtons().get(i).setBOpaque(false);
		}
	}
}
