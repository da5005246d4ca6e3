/*
 * Shows the data string as floating text: init centres it on the spawn x, and update raises it 10
 * units per second until elapsed reaches 12 after 1.2 seconds.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class OrangeDamageText extends GameParticle {
  private static BitmapFont font;
  private String text;
  private float elapsed;
  private Color color;

  @Override
  public final void init(ParticleType type, float x, float y, int seed, String data) {
    super.init(type, x, y, seed, data);
    this.font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.ULTRA_SMALL);
    this.elapsed = 0;
    // Red is 1, green about 0.76 and blue 0.
    this.color = new Color(255f / 255f, 195f / 255f, 0f / 255f, 1f);
    this.text = data;
    GlyphLayout layout = new GlyphLayout(font, text, color, 0, Align.center, false);
    // GlyphLayout measures the text in the shared font; subtracting half its width centres the
    // label.
    this.x -= layout.width / 2;
  }

  @Override
  public final void update(float delta) {
    float speed = 10f;
    elapsed += delta * speed;
    y += delta * speed;
  }

  @Override
  public final boolean isExpired() {
    return elapsed >= 12;
  }

  @Override
  public final void renderObject(SpriteBatch spriteBatch) {
    // The colour must be on the font before addText so the cache uses it; resetting to white
    // afterwards keeps later users of the shared font uncoloured.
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
