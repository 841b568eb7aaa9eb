package com.valnedex;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.valnedex.asset.AssetLoader;
import com.valnedex.game.MainPanel;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Runs the program without a window: libGDX's headless files and input, a 1024 x 768 graphics
 * stand-in and a GL that accepts every call (shaders compile, nothing is drawn). Gdx.app records
 * whether the program asked to end.
 */
public final class GdxTestSupport {

	public static boolean exited;

	private static boolean installed;

	public static void install() {
		exited = false;
		if (installed) {
			return;
		}
		installed = true;
		GdxNativesLoader.load();
		Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class }, (proxy, method, args) -> {
			switch (method.getName()) {
			case "exit":
				exited = true;
				return null;
			// The default branch returns null, which cannot be unboxed to the int of hashCode or
			// the boolean of equals, so both get identity answers.
			case "hashCode":
				return System.identityHashCode(proxy);
			case "equals":
				return proxy == args[0];
			case "getType":
				return Application.ApplicationType.HeadlessDesktop;
			default:
				return null;
			}
		});
		Gdx.files = new HeadlessFiles();
		Gdx.input = new MockInput();
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 1024;
			}

			@Override
			public int getHeight() {
				return 768;
			}

			@Override
			public GL20 getGL20() {
				// This returns whatever Gdx.gl20 holds when called; it is set just below.
				return Gdx.gl20;
			}
		};
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			// Compile and link status are read through these calls: 1 reports success, and zero
			// active attributes and uniforms leaves ShaderProgram nothing to look up.
			if (method.getName().matches("glGet(Shader|Program)iv")) {
				int pname = (Integer) args[1];
				((IntBuffer) args[2]).put(0, pname == GL20.GL_ACTIVE_ATTRIBUTES || pname == GL20.GL_ACTIVE_UNIFORMS ? 0 : 1);
			}
			Class<?> type = method.getReturnType();
			if (type == int.class) {
				// glGetError must give 0, meaning no error; every other int call gets 1, so
				// created textures, buffers and shaders get a non-zero handle.
				return method.getName().equals("glGetError") ? 0 : 1;
			}
			if (type == boolean.class) {
				return false;
			}
			if (type == float.class) {
				return 0f;
			}
			// String calls such as info logs get ""; every other object, array or void call gets
			// null.
			return type == String.class ? "" : null;
		});
		AssetLoader.load();
	}

	/** Starts the program as DesktopLauncher does and gives its screen. */
	public static MainPanel start(ValneDex valneDex) {
		install();
		valneDex.create();
		return (MainPanel) valneDex.getScreen();
	}

	/** A left or right click at a point of the 1024 x 768 view. */
	public static void click(MainPanel panel, int x, int y, boolean right) {
		int button = right ? Input.Buttons.RIGHT : Input.Buttons.LEFT;
		// The pointer moves to the point first, as a real mouse reaches a place before pressing
		// there.
		panel.mouseMoved(x, y);
		panel.touchDown(x, y, 0, button);
		panel.touchUp(x, y, 0, button);
	}

	public static void click(MainPanel panel, int x, int y) {
		click(panel, x, y, false);
	}

	public static void pressKey(MainPanel panel, int keyCode) {
		panel.keyDown(keyCode);
		panel.keyUp(keyCode);
	}

	/** A private field of the program, read the way the screen itself sees it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			// Superclasses are searched too, since fields such as state may be declared above the
			// screen's own class. The first match wins, so a subclass field hides one of the same
			// name higher up.
			for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					if (field.getName().equals(name)) {
						field.setAccessible(true);
						return (T) field.get(owner);
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// No class in the chain declares this name.
		throw new IllegalArgumentException(name);
	}
}
