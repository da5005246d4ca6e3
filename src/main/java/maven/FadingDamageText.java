/*
 * Shows the data string as floating text that rises for 1.2 seconds, then stays still while
 * fading, and expires after 3 seconds. Expiry comes from timer in update, not from elapsed.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class FadingDamageText extends GameParticle {
  private static BitmapFont font;
  private String text;
  private float elapsed;
  private Color color;
  private float timer;
  private boolean expired = false;

  @Override
  public final void init(ParticleType type, float x, float y, int seed, String data) {
    super.init(type, x, y, seed, data);
    this.font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.ULTRA_SMALL);
    this.elapsed = 0;
    this.expired = false;
    this.color = new Color(255f / 255f, 140f / 255f, 0f / 255f, 1f);
    this.text = data;
    GlyphLayout layout = new GlyphLayout(font, text, color, 0, Align.center, false);
    this.x -= layout.width / 2;
  }

  @Override
  public final void update(float delta) {
    float speed = 10f;
    elapsed += delta * speed;
    // elapsed climbs 10 per second, so the rise stops at 12 units after 1.2 seconds.
    if (elapsed < 12) {
      y += delta * speed;
    }
    timer += delta;
    // timer counts real seconds; expired is set once it reaches 3 and stays set until init runs
    // again.
    if (timer >= 3) {
        expired = true;
    }
  }

  @Override
  public final boolean isExpired() {
    return expired;
  }

  @Override
  public final void renderObject(SpriteBatch spriteBatch) {
    font.setColor(color);
    BitmapFontCache fontCache = font.getCache();
    fontCache.clear();
    fontCache.addText(text, x, y);
    // fade out over the three second lifetime
    if (timer >= 0) {
        // Alpha is 1 minus timer/3, so at 1.5 seconds the text is half transparent and at 3
        // seconds fully clear.
        fontCache.setAlphas(1 - (1f / 3) * timer);
    }
    fontCache.draw(spriteBatch);
    font.setColor(1, 1, 1, 1);
  }

  @Override
  public final float getRenderY() {
    return super.getRenderY() - 12;
  }
}
