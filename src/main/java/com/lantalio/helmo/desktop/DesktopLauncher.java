/*
 * Starts the game on the desktop through the LWJGL3 backend, with a maximized window, an internal
 * icon file and a fixed title.
 */
package com.lantalio.helmo.desktop;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import maven.MainGame;

public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();

		System.setProperty("org.lwjgl.opengl.Display.allowSoftwareOpenGL", "true");
		config.setMaximized(true);
		config.setWindowIcon(Files.FileType.Internal, "ic_launcher.png");

		config.setTitle("Helmo MMORPG - 3.20");


		// The constructor runs the game loop with this configuration.
		new Lwjgl3Application(new MainGame(), config);
	}
}
