/*
 * Shows a text centered horizontally on a fixed row 80 px below the UI camera's vertical middle.
 * It is opaque for 5 seconds, fades during the sixth, and is done at 6. FloatingTextManager
 * creates notices for type 0 and for unknown packet types; since all notices share the row, a new
 * one replaces the old.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class ScreenNotice extends FloatingText {

    /**
     * Static, so it is worked out once from the UI camera height on first use; resizing later
     * leaves the row unchanged.
     */
    private static final int baseY = (int) (MainGame.getInstance().getUiCamera().getHeight() / 2) - 80;
    private BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
    private float elapsed = 0;
    private float textWidth;

    public ScreenNotice(String text, FloatingTextManager manager) {
        super(text, 0, baseY, manager);
        new GlyphLayout(font, text, Color.BLACK, 600, Align.center, true);
        // A constant 700 px width governs wrapping and centering, whatever the text length.
        textWidth = 700;

        elapsed = 0;
    }

    @Override
    public final void update(float dt) {
        elapsed += dt;

        if (elapsed >= 6) {
            done = true;
        }

    }

    @Override
    public final void draw(SpriteBatch batch) {
        if (elapsed >= 5) {
            font.setColor(1, 1, 1, 1 - 1 * (elapsed - 5));
        } else {
            font.setColor(1, 1, 1, 1);
        }

        // Taken from the UI camera width on each frame; a 1600 px width yields 450.
        x = MainGame.getInstance().getUiCamera().getWidth() / 2 - textWidth / 2;
        BitmapFontCache textCache = font.getCache();
        textCache.clear();
        textCache.addText(text, x, y, textWidth, Align.center, true);
        if (elapsed >= 5) {

            // The fade runs over the sixth second: elapsed 5.5 gives alpha 0.5.
            textCache.setAlphas(1 - 1 * (elapsed - 5));
        }
        textCache.draw(batch);
        // Since FontManager shares this font, its color is restored to opaque white afterwards.
        font.setColor(1, 1, 1, 1);

    }
}
