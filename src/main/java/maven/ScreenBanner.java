/*
 * Shows a text centered horizontally on a fixed row 180 px above the UI camera's vertical middle.
 * It is opaque for 9 seconds, fades over the tenth, and then reports done. Each banner shares that
 * row, so FloatingTextManager.addOrReplace swaps a new banner in for the current one.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class ScreenBanner extends FloatingText {

    /**
     * Static: computed once from the UI camera height when the class first loads, so resizing
     * afterwards leaves the row where it was.
     */
    private static final int baseY = (int) (MainGame.getInstance().getUiCamera().getHeight() / 2) + 180;
    private BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
    private float elapsed = 0;
    private float textWidth;

    public ScreenBanner(String text, FloatingTextManager manager) {
        super(text, 0, baseY, manager);
        new GlyphLayout(font, text, Color.BLACK, 500, Align.center, true);
        // Line wrapping and centering rely on a constant 700 px width, not the measured text
        // width.
        textWidth = 700;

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

        if (elapsed >= 9) {
            font.setColor(1, 1, 1, 1 - 1 * (elapsed - 9));
        } else {
            font.setColor(1, 1, 1, 1);
        }

        // Derived again on each draw from the UI camera width; for a width of 1024 this is 162.
        x = MainGame.getInstance().getUiCamera().getWidth() / 2 - textWidth / 2;
        BitmapFontCache textCache = font.getCache();
        textCache.clear();
        textCache.addText(text, x, y, textWidth, Align.center, true);
        if (elapsed >= 9) {

            // The glyph alpha drops linearly, so elapsed 9.6 gives 0.4.
            textCache.setAlphas(1 - 1 * (elapsed - 9));
        }
        textCache.draw(batch);
        // The shared FontManager font is set back to opaque white so other draws are not tinted.
        font.setColor(1, 1, 1, 1);

    }
}
