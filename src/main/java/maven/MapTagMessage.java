/*
 * Slides a map tag texture with a centered label in from the right edge at y 250, holds it, then
 * slides it back out. The text is done after 4 seconds.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lantalio.helmo.tools.FontManager;

public final class MapTagMessage extends FloatingText {

    private float elapsed = 0;
    private float textWidth;

    public MapTagMessage(String text, FloatingTextManager manager) {
        super(text, 0, 250, manager);
        GlyphLayout layout = new GlyphLayout(MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.MEDIUM), text);
        textWidth = layout.width;
        elapsed = 0;
    }

    @Override
    public final void update(float dt) {
        elapsed += dt;

        if (elapsed >= 4) {
            done = true;
        }
        // x is the distance from the right edge. It rises from 0 to 450 at 900 px/s in the first
        // half second, holds at 450, and falls back over the last half second; elapsed 0.25 and
        // 3.75 both give 225.
        if (elapsed < 0.5f) {
            x = 900 * elapsed;
        } else if (elapsed > 3.5f) {

            x = 900 * (4 - elapsed);
        } else {
            x = 450;
        }
    }

    @Override
    public final void draw(SpriteBatch batch) {
        
        batch.draw(MainGame.getInstance().getAssetManager().getTexture("maptag"), Gdx.graphics.getWidth()-x, 250);
        BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.MEDIUM);
        // The label is centered on a point 225 px into the texture and placed 38 px above its
        // bottom.
        font.draw(batch, text,Gdx.graphics.getWidth()- x + 225 -(textWidth/2), 250 + 38);

    }
}
