/*
 * Darkens the map by an ambient light level from the server and erases lit spots from that
 * darkness. Packet type 32 sets the target level and the area light once the constructor has
 * registered the handler, and dispose unregisters it. Each render eases the level toward the
 * target, clears a frame buffer to black with alpha taken from the level, erases a light texture
 * at each light, then draws the buffer over the camera view. createFbo must run before any render
 * that passes the guard.
 */
package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

import maven.AmbientLight;
import maven.AmbientLightPacket;
import maven.MainGame;
import maven.Packet;
import maven.PacketHandler;

public class AmbientLights implements PacketHandler {
    public ArrayList<AmbientLight> arrayLights;
    /**
     * -1 means no packet yet, so render draws nothing until a level or area light is positive.
     */
    public float ambientLight = -1f;
    public float areaLight = 0f;
    public float nextAmbientLight = 0f;
    public float dif = 0f;
    public float zAngle;
    public static final float zSpeed = 1f;
    public static final float PI2 = 6.2831855f;

    //frameBuffer
    public FrameBuffer lightBuffer;
    public TextureRegion lightBufferRegion;


    public AmbientLights() {
        this.arrayLights = new ArrayList<AmbientLight>();
        MainGame.getInstance().getDataManager().addPacketHandler(this);
    }

    public void render(SpriteBatch batch, GameCamera camera, float deltaTime) {

        if (MainGame.getInstance().getPlayerState() != null && (ambientLight > 0 || areaLight > 0)) {
            AmbientLight light;
            float size;

            //calculo pendiente
            if (dif > 0) {
                // The step is dif·deltaTime/100, so the change slows near the target: dif 4 and
                // deltaTime 0.02 give a step of 0.0008, leaving dif at 3.9992.
                float speed = dif * deltaTime / 100;
                if (nextAmbientLight > ambientLight) {
                    ambientLight += speed;
                } else {
                    ambientLight -= speed;
                }
                dif -= speed;
                if (dif <= 0) {
                    ambientLight = nextAmbientLight;
                    dif = 0;
                }
            }

            //limpio el buffer de luz ambiental
            float Alight = areaLight > 0 ? areaLight : ambientLight;

            lightBuffer.begin();

            Gdx.gl.glClearColor(0, 0, 0, Alight / 10);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);


            ///dibujo las areLights en el mapa
            batch.setBlendFunction(GL20.GL_ZERO, GL20.GL_ONE_MINUS_SRC_ALPHA);

            batch.begin();

            for (int i = 0; i < arrayLights.size(); i++) {
                size = (light = arrayLights.get(i)).size;
                if (light.flickering) {
                    // All flickering lights share one angle, so zAngle advances once per flickering
                    // light per frame, and it is kept within 0 to 2π.
                    zAngle += deltaTime;
                    while (zAngle > PI2) zAngle -= PI2;
                    float mult = size * 0.02f;
                    // For size 100, mult is 2 and the flickering size ranges from 96 up to just
                    // under 101.
                    size = size - mult + mult * (float) Math.sin(zAngle) + mult / 2 * MathUtils.random();
                }
                batch.draw(MainGame.getInstance().getAssetManager().getTexture("light"), light.x - size / 2, light.y - size / 2, size, size);
            }
            batch.end();

            lightBuffer.end();

            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            batch.begin();

            //dibujo el buffer de luces
            batch.draw(lightBufferRegion, camera.getX() - camera.getWidth() / 2, camera.getY() - camera.getHeight() / 2, camera.getWidth(), camera.getHeight());
            batch.flush();
            batch.end();

        }

    }

    public void createFbo(int width, int height) {
        if (lightBuffer != null) {
            lightBuffer.dispose();
        }
        lightBuffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
        lightBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        lightBufferRegion = new TextureRegion(lightBuffer.getColorBufferTexture(), 0, 0, width, height);
        // Frame buffer textures come out upside down in libGDX, so the region is flipped
        // vertically.
        lightBufferRegion.flip(false, true);
    }

    public void dispose() {
        MainGame.getInstance().getDataManager().removePacketHandler(this);
    }

    @Override
    public boolean handlePacket(Packet packet) {
        // paquete de luz ambiental
        if (packet.packetType == 32) {
            AmbientLightPacket p = (AmbientLightPacket) packet;
            nextAmbientLight = p.ambientLight;
            areaLight = p.areaLight;
            // The first packet sets the level at once; later ones start an eased transition.
            if (ambientLight > -1f) {
                dif = Math.abs(ambientLight - nextAmbientLight);
            } else {
                ambientLight = nextAmbientLight;
                dif = 0;
            }
            return true;
        }
        return false;
    }

    public void timeToAmbient(int secs) {
        MainGame.getInstance().getDataManager().removePacketHandler(this);
    }

    /**
     * Sets the target and area light without touching dif, so the current level moves only if a
     * transition is already under way.
     */
    public void setValues(int ambient, int area) {
        nextAmbientLight = ambient;
        areaLight = area;
    }
}
