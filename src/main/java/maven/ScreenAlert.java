/*
 * Shows a text centered horizontally on a fixed row 250 px above the UI camera's vertical middle.
 * It stays opaque for 9 seconds, fades over the tenth and is then done. Since every alert uses
 * that row, FloatingTextManager.addOrReplace lets a new alert replace the one shown.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class ScreenAlert extends FloatingText {

    /**
     * Static, so the row is computed once from the UI camera height when the class is first used,
     * and later resizes do not move it.
     */
    private static final int baseY = (int) (MainGame.getInstance().getUiCamera().getHeight() / 2) + 250;
    private BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
    private float elapsed = 0;
    private float textWidth;

    public ScreenAlert(String text, FloatingTextManager manager) {
        super(text, 0, baseY, manager);
        new GlyphLayout(font, text, Color.BLUE, 500, Align.center, true);
        // Wrapping and centering use a fixed 700 px width rather than one measured from the text.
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

        // Recomputed every frame from the current UI camera width; a width of 1280 gives 290.
        x = MainGame.getInstance().getUiCamera().getWidth() / 2 - textWidth / 2;
        BitmapFontCache textCache = font.getCache();
        textCache.clear();
        textCache.addText(text, x, y, textWidth, Align.center, true);
        if (elapsed >= 9) {

            // setAlphas fades the cached glyphs linearly: elapsed 9.25 gives 0.75.
            textCache.setAlphas(1 - 1 * (elapsed - 9));
        }
        textCache.draw(batch);
        // The font is shared through FontManager, so it is returned to opaque white for later
        // users.
        font.setColor(1, 1, 1, 1);

    }
}
