package com.valnedex.desktop;

import com.valnedex.IClassLoader;
import com.valnedex.game.player.ai.ValneDexPlayerAI;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Loads the players' own AIs: one instance of every concrete public class with a public
 * no-argument constructor that extends ValneDexPlayerAI, from the jar files in the folder
 * "players" of the working directory, jars and classes in name order. Other classes are passed
 * over; without the folder or a jar the list is empty.
 */
public class DesktopClassLoader implements IClassLoader {

	private final File folder;

	public DesktopClassLoader() {
		// Relative to the working directory.
		this(new File("players"));
	}

	public DesktopClassLoader(File folder) {
		this.folder = folder;
	}

	@Override
	public List<ValneDexPlayerAI> loadPlayers() {
		List<ValneDexPlayerAI> players = new ArrayList<>();
		// null when the folder is missing or cannot be listed. The name check is case-sensitive.
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (jars == null) {
			return players;
		}
		// Sorted by path, so the AIs come in the same order on every run.
		Arrays.sort(jars);
		for (File jar : jars) {
			try (JarFile jarFile = new JarFile(jar)) {
				// The game's loader is the parent, so ValneDexPlayerAI is the same class inside
				// the jar and out, and the cast below holds.
				URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, ValneDexPlayerAI.class.getClassLoader());
				List<String> classNames = new ArrayList<>();
				for (JarEntry entry : Collections.list(jarFile.entries())) {
					if (entry.getName().endsWith(".class")) {
						// com/a/B.class becomes com.a.B. Nested classes such as B$C are tried as
						// well.
						classNames.add(entry.getName().replace('/', '.').substring(0, entry.getName().length() - ".class".length()));
					}
				}
				Collections.sort(classNames);
				for (String className : classNames) {
					ValneDexPlayerAI player = createPlayer(loader, className);
					if (player != null) {
						players.add(player);
					}
				}
			} catch (IOException e) {
				// An unreadable jar is skipped; the others still load.
				System.err.println("Could not read " + jar + ": " + e);
			}
		}
		return players;
	}

	/**
	 * The AI the class stands for, or null when it is none or cannot be made.
	 */
	private ValneDexPlayerAI createPlayer(ClassLoader loader, String className) {
		try {
			// false: no static initialiser runs for classes that are turned away.
			Class<?> type = Class.forName(className, false, loader);
			if (!ValneDexPlayerAI.class.isAssignableFrom(type) || !Modifier.isPublic(type.getModifiers()) || Modifier.isAbstract(type.getModifiers())) {
				return null;
			}
			// Only a public no-argument constructor is found. A missing one, or one that throws,
			// ends in null.
			Constructor<?> constructor = type.getConstructor();
			return (ValneDexPlayerAI) constructor.newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			return null;
		}
	}
}
