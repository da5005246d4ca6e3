/*
 * Holds an item, spell or chat entry, chosen by type, with display data and an icon. Icons load
 * lazily into a static map keyed by id and are split into square frames that getIconFrame cycles.
 */
package com.lantalio.helmo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import maven.Item;

public class Hots {

    public String id;
    public String group;
    public int color = Item.DEFAULT_COLOR;
    public int style = 0;
    public int quantity = 1;
    public boolean arg = false;
    public String args = "";
    public String use = "";
    public long lastCliked = 0;
    public int type = 1;
    public float x = 10;
    public float y = 10;

    /**
     * Shared by all instances, so an id keeps whichever texture was loaded first for it, even if a
     * later entry has another type.
     */
    static HashMap<String, TextureRegion[][]> icon = new HashMap<String, TextureRegion[][]>();

    public Hots() {
    }

    public Hots(String id, int type, String group) {
        this.id = id;
        this.type = type;
        this.group = group;
        if (type == 3) arg = true;
        if (icon.get(id) == null) loadIcon();
    }

    public TextureRegion getIcon() {
        if (icon.get(id) == null) loadIcon();
        return icon.get(id)[0][0];
    }

    public TextureRegion getIconFrame(float time) {
        if (icon.get(id) == null) loadIcon();
        // The frames of the first row fill 0.8 seconds per loop, so four frames get 0.2 seconds
        // each.
        Animation anim = new Animation(0.8f / icon.get(id)[0].length, icon.get(id)[0]);
        return (TextureRegion) anim.getKeyFrame(time, true);
    }

    public Color getColor() {
        return new Color(color);
    }

    public void loadIcon() {
        String url = "items/" + id + "/icon.png";
        if (type == 2) url = "spells/" + id + "/icon.png";
        else if (type == 3) url = "ui/icon_chat.png";

        FileHandle file = Gdx.files.internal(url);
        if (!file.exists()) file = Gdx.files.internal("invalid.png");
        Texture textura = new Texture(file);
        // Frames are squares as tall as the texture, so a 128×32 sheet gives one row of four
        // 32-pixel frames.
        icon.put(id, TextureRegion.split(textura, textura.getHeight(), textura.getHeight()));
    }
}
