/*
 * Floating gain text: init builds a signed label centred on the spawn x, update raises it, and it
 * expires 0.6 seconds later.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class BlueGainText extends GameParticle {
  private static BitmapFont font;
  private String text;
  private float elapsed;
  private Color color;

  @Override
  public final void init(ParticleType type, float x, float y, int seed, String data) {
    super.init(type, x, y, seed, data);
    this.font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.ULTRA_SMALL);
    this.elapsed = 0;
    int value = Integer.parseInt(data);
    this.color = new Color(51f / 255f, 51f / 255f, 255f / 255f, 1f);
    // parseInt rejects non-integer data; positive values gain a plus, so "7" becomes "+7" while
    // "0" and "-3" stay as given.
    if (value > 0) {
      this.text = "+" + data;
    } else {
      this.text = "" + data;
    }
    GlyphLayout layout = new GlyphLayout(font, text, color, 0, Align.center, false);
    this.x -= layout.width / 2;
  }

  @Override
  public final void update(float delta) {
    float speed = 20f;
    // At speed 20, elapsed reaches 12 after 0.6 seconds, with y risen 12 units.
    elapsed += delta * speed;
    y += delta * speed;
  }

  @Override
  public final boolean isExpired() {
    return elapsed >= 12;
  }

  @Override
  public final void renderObject(SpriteBatch spriteBatch) {
    // The font and its cache are shared, so the cache is cleared before use and the colour reset
    // to white after.
    font.setColor(color);
    BitmapFontCache fontCache = font.getCache();
    fontCache.clear();
    fontCache.addText(text, x, y);
    fontCache.draw(spriteBatch);
    font.setColor(1, 1, 1, 1);
  }

  @Override
  public final float getRenderY() {
    return super.getRenderY() - 12;
  }
}
