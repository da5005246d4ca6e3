/*
 * Shows the result of a hit as floating text: init turns the integer in data into a label and
 * colour, update raises it, and isExpired ends it after 1.2 seconds.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class HitResultText extends GameParticle {
  private static BitmapFont font;
  private String text;
  private float age;
  private Color color;

  @Override
  public final void init(ParticleType type, float x, float y, int width, String data) {
    // The fourth argument is passed to the parent init unchanged.
    super.init(type, x, y, width, data);
    this.font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.ULTRA_SMALL);
    this.age = 0;
    // parseInt throws NumberFormatException on non-integer data. Zero shows "MISS", a positive
    // value such as 5 shows "+5", and a negative one such as -5 shows "-5", since its own sign is
    // kept.
    int value = Integer.parseInt(data);
    if (value == 0) {
        this.color = new Color(255f/255f, 165f/255f, 0f/255f, 1f);
        this.text = "MISS";
    } else if (value > 0) {
        this.color = new Color(0f/100f,255f/100f,0f/100f,1f);
        this.text = "+"+value;
    } else {
        this.color = new Color(255f/100f,0f/100f,0f/100f,1f);
        this.text = value+"";
    }
    GlyphLayout layout = new GlyphLayout(font, text, color, 0, Align.center, false);
    // Centres the label on the spawn x by moving x back half its laid-out width.
    this.x -= layout.width / 2;
  }

  @Override
  public final void update(float delta) {
    float speed = 10f;
    // The age rises 10 per second, so expiry at 12 comes after 1.2 seconds.
    age += delta * speed;
    y += delta * speed;
  }

  @Override
  public final boolean isExpired() {
    return age >= 12;
  }

  @Override
  public final void renderObject(SpriteBatch spriteBatch) {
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
