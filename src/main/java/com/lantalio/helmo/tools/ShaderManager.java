package com.lantalio.helmo.tools;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.util.EnumMap;

/**
 * Tint shaders for flashing or highlighting sprites. save() remembers the shader in use,
 * applyShader switches the batch to a tint, restore(batch) puts the remembered shader back.
 */
public class ShaderManager {

	public enum ShaderType {
		/** Whole sprite drawn white (keeps its alpha). */
		WHITE("vec3(1.0, 1.0, 1.0)", "1.0"),
		/** Sprite half blended toward red. */
		RED("vec3(1.0, 0.0, 0.0)", "0.5"),
		/** Sprite half blended toward green. */
		GREEN("vec3(0.0, 1.0, 0.0)", "0.5");

		private final String tint;
		private final String amount;

		ShaderType(String tint, String amount) {
			this.tint = tint;
			this.amount = amount;
		}
	}

	private static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "   v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "   v_color.a = v_color.a * (255.0/254.0);\n"
			+ "   v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "   gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";

	private static String fragment(ShaderType type) {
		return "#ifdef GL_ES\n"
				+ "precision mediump float;\n"
				+ "#endif\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
				+ "void main() {\n"
				+ "   vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
				+ "   gl_FragColor = vec4(mix(c.rgb, " + type.tint + ", " + type.amount + "), c.a);\n"
				+ "}\n";
	}

	private final EnumMap<ShaderType, ShaderProgram> shaders = new EnumMap<ShaderType, ShaderProgram>(ShaderType.class);
	/** Shader last set through this manager; null is the batch's default shader. */
	private ShaderProgram current;
	/**
	 * One level only: a second save overwrites the first.
	 */
	private ShaderProgram saved;

	public ShaderManager() {
		for (ShaderType type : ShaderType.values()) {
			// Compiled here, so the manager must be built on the GL thread once the context
			// exists.
			ShaderProgram shader = new ShaderProgram(VERTEX, fragment(type));
			if (!shader.isCompiled()) {
				// Fails at construction rather than drawing with a broken shader later.
				throw new IllegalStateException("Shader " + type + " did not compile: " + shader.getLog());
			}
			shaders.put(type, shader);
		}
	}

	/** Puts the batch back on its default shader. */
	public void resetShader(SpriteBatch batch) {
		current = null;
		saved = null;
		batch.setShader(null);
	}

	public void save() {
		saved = current;
	}

	public void applyShader(Batch batch, ShaderType type) {
		current = shaders.get(type);
		batch.setShader(current);
	}

	public void restore(Batch batch) {
		// Skips setShader when nothing changed, since switching shaders flushes the batch.
		if (current != saved) {
			current = saved;
			batch.setShader(current);
		}
	}
}
