/*
 * Compiles an AI and a plain helper class at test time with the system Java compiler, packs both
 * into a jar in a temporary players folder, and checks that DesktopClassLoader yields only the AI.
 * The second test starts the program with that loader, opens the game and runs think() until a
 * player has won. It then swaps in a loader on the same folder and checks the size of the game's
 * AI list.
 */
package com.valnedex;

import com.badlogic.gdx.math.GridPoint2;
import com.valnedex.desktop.DesktopClassLoader;
import com.valnedex.game.MainPanel;
import com.valnedex.game.player.ValneDexPlayer;
import com.valnedex.game.player.ai.ValneDexPlayerAI;
import com.valnedex.game.valnedex.ValneDexGame;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import static com.valnedex.GdxTestSupport.click;
import static com.valnedex.GdxTestSupport.field;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * An own AI built into a jar in a players folder, as README tells.
 */
class DesktopClassLoaderTest {

	@TempDir
	Path folder;

	/** Compiles an AI and a class that is none, and packs both into players/own.jar. */
	private File playersWithOwnAi() throws IOException {
		Path source = folder.resolve("src");
		Path classes = folder.resolve("classes");
		Files.createDirectories(source.resolve("own"));
		Files.createDirectories(classes);
		Files.writeString(source.resolve("own/OwnAi.java"), "package own; public class OwnAi extends com.valnedex.game.player.ai.samples.Easy { public String getName() { return \"OwnAi\"; } }");
		Files.writeString(source.resolve("own/Helper.java"), "package own; public class Helper { }");
		// The compiler's class path holds the game's classes and the libGDX classes, each found
		// from the location its class was loaded from.
		String classPath = new File(ValneDexPlayerAI.class.getProtectionDomain().getCodeSource().getLocation().getPath()) + File.pathSeparator
				+ new File(GridPoint2.class.getProtectionDomain().getCodeSource().getLocation().getPath());
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		// Exit code 0 means both sources compiled.
		assertEquals(0, compiler.run(null, null, null, "-cp", classPath, "-d", classes.toString(), source.resolve("own/OwnAi.java").toString(), source.resolve("own/Helper.java").toString()));

		File players = folder.resolve("players").toFile();
		players.mkdir();
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(players, "own.jar")))) {
			// Helper must be passed over because it does not extend ValneDexPlayerAI.
			for (String name : new String[] { "own/Helper.class", "own/OwnAi.class" }) {
				jar.putNextEntry(new JarEntry(name));
				jar.write(Files.readAllBytes(classes.resolve(name)));
				jar.closeEntry();
			}
		}
		return players;
	}

	@Test
	void loadsTheAiOfAJarAndPassesOverOtherClasses() throws IOException {
		List<ValneDexPlayerAI> players = new DesktopClassLoader(playersWithOwnAi()).loadPlayers();
		assertEquals(1, players.size());
		assertEquals("OwnAi", players.get(0).getName());
		// A folder that does not exist makes listFiles return null, which the loader turns into an
		// empty list.
		assertTrue(new DesktopClassLoader(folder.resolve("none").toFile()).loadPlayers().isEmpty());
	}

	@Test
	void theOwnAiIsOfferedInTheGameAndPlaysItToTheEnd() throws IOException {
		ValneDex valneDex = new ValneDex(new DesktopClassLoader(playersWithOwnAi()));
		MainPanel panel = GdxTestSupport.start(valneDex);
		click(panel, 140, 180);
		ValneDexGame game = field(panel, "model");
		List<ValneDexPlayer> players = field(game, "players");
		// The own AI comes first in the game's player list.
		assertEquals("OwnAi", players.get(0).getAi().getName());

		click(panel, 512, 584);
		// At most 200000 steps of 0.01 seconds, so a game that never ends fails the assertion
		// below instead of hanging.
		for (int i = 0; i < 200000 && game.state != ValneDexGame.STATE_WON; i++) {
			game.think(0.01f);
		}
		assertEquals(ValneDexGame.STATE_WON, game.state);

		// setClassLoader also hands the new loader's AIs to the game that already exists.
		valneDex.setClassLoader(new DesktopClassLoader(folder.resolve("players").toFile()));
		assertEquals(8, ((List<?>) field(game, "ais")).size());
	}
}
