/*
 * Floating text in a fixed blue-grey color that rises from its spawn point; init centers it on the
 * given x, update moves it, and renderObject draws it through the shared font's cache.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.FontManager;

public final class DeathFloatingText extends GameParticle {

	private static BitmapFont font;
	private Color color;
	private String text;
	private float elapsed;
	
	@Override
	public final void init(ParticleType pt, float x, float y,
			int width, String meta) {
		super.init(pt, x, y, width, meta);
		
		font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.ULTRA_SMALL);
		elapsed = 0;
		color = new Color(0.28f,0.4f,0.51f,1f);
		this.text = meta;
		GlyphLayout layout = new GlyphLayout (font,text,color,0,Align.center,false);
		// Shifting left by half the text width centers it: text 40 units wide moves x back by 20.
		this.x -= layout.width / 2;
	}

	@Override
	public final void update(float delta) {
		// Both grow by 10 per second, so expiry at elapsed 12 takes 1.2 seconds and the text rises
		// 12 units.
		elapsed += delta * 10;
		y += delta * 10;
	}

	@Override
	public final boolean isExpired() {
		return elapsed >= 12 ? true : false;
	}
	
	@Override
	public final void renderObject(SpriteBatch sb) {
		font.setColor(color);
		BitmapFontCache cache = font.getCache();
		cache.clear();
		cache.addText(text, x, y);
		cache.draw(sb);
		font.setColor(1,1,1,1);//reset so other text is not tinted
	}

	@Override
	public final float getRenderY() {
		return super.getRenderY()-12;
	}
}
