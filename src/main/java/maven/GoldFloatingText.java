/*
 * Draws a text anchored at a world position, projecting it to screen space on every frame through
 * the world camera. It fades over its last second and is done after 10 seconds.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class GoldFloatingText extends FloatingText {

    private BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
    private Color color;
    private float elapsed = 0;
    private float textWidth;

    public GoldFloatingText(String text, float x, float y, FloatingTextManager manager) {
        super(text, x, y, manager);
        // Measured once with a 500 px wrap width; the width is used to center the drawn text.
        GlyphLayout layout = new GlyphLayout(font, text, Color.GOLD, 500, Align.center, true);
        textWidth = layout.width;
        color = new Color(2.55f, 1.4f, 0, 1);
        elapsed = 0;
    }

    @Override
    public final void update(float dt) {
        elapsed += dt;

        if (elapsed >= 10) {
            done = true;
        }

    }

    @Override
    public final void draw(SpriteBatch batch) {
        Vector2 vec = new Vector2(x, y);
        vec = MainGame.getInstance().getWorldCamera().project(vec);
        font.setColor(color);
        BitmapFontCache textCache = font.getCache();
        textCache.clear();
        // Centers the wrapped text on a point 32 px right of the projected x. For example, a width
        // of 200 at vec.x 400 starts the text at 332.
        textCache.addText(text, vec.x - (textWidth / 2 - 32), vec.y, textWidth, Align.center, true);
        if (elapsed >= 9) {			
            // Alpha falls linearly over the last second; elapsed 9.5 gives 0.5.
            textCache.setAlphas(1 - 1 * (elapsed - 9));
        }
        textCache.draw(batch);
        // The font is shared through FontManager, so its color is reset to opaque white for other
        // users.
        font.setColor(1, 1, 1, 1);

    }
}
