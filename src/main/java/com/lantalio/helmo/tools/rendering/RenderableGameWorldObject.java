package com.lantalio.helmo.tools.rendering;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import maven.CollisionRect;

/**
 * Anything the map draws in its depth-sorted world pass: objects, projectiles and particles.
 */
public interface RenderableGameWorldObject {
	/**
	 * Draws the object at its world position.
	 */
	void renderObject(SpriteBatch batch);

	/**
	 * The rectangle checked against the camera view before drawing.
	 */
	CollisionRect getViewRect();

	/**
	 * The y value the render queue sorts by.
	 */
	float getRenderY();
}
