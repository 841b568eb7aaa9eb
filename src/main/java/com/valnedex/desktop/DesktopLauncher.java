/*
 * Starts the desktop build: it configures a 1024x768 windowed LWJGL application and runs ValneDex,
 * handing it a desktop class loader.
 */
package com.valnedex.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.valnedex.ValneDex;

public class DesktopLauncher {
	public static void main (String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "=== ValneDex ===";
		config.samples = 1;
		config.width = 1024;
		config.height = 768;
		// Makes the JVM exit when the application window closes.
		config.forceExit = true;
		config.fullscreen = false;

		new LwjglApplication(new ValneDex(new DesktopClassLoader()), config);
	}
}
