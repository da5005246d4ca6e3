/*
 * Draws the local player's status HUD every frame. This covers the top-left panel with health,
 * mana and experience bars and their numbers, the vocation portrait, icons for active states and
 * the health of the followed target. It can also draw two centred ring gauges and, on desktop, an
 * experience-per-hour line. Every position and size scales by s, twice the UI zoom preference. The
 * rings are built once with that scale and rebuilt in render whenever the preference changes. All
 * of it is skipped while the world has no player.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.lantalio.helmo.tools.Analizer;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.RadialProgress;
import com.lantalio.helmo.tools.StaticTools;

import java.util.Map;

public final class PlayerHud {

	private World world;
	/**
	 * Centred ring gauges whose screen placement depends on the zoom captured when they were
	 * built.
	 */
	private RadialProgress healthRing, manaRing;
	private float zoom;
	/**
	 * One Analizer kept for the HUD's lifetime and asked for its text on every frame that shows
	 * experience per hour.
	 */
	private Analizer expAnalyzer = new Analizer();

	public PlayerHud(World world) {
		this.world = world;
		zoom = MainGame.getInstance().getPrefs().getZoomUi();
		float s = 2f * zoom;
		// Both rings are centred on the screen: a 300 by 210 area scaled by s, offset by half its
		// size from the screen centre.
		this.healthRing = new RadialProgress(new TextureRegion(MainGame.getInstance().getAssetManager().getTexture("stats-v")), Gdx.graphics.getWidth()/2 - 300*s/2, Gdx.graphics.getHeight()/2 - 210*s/2, 300*s, 210*s, true);
		this.manaRing = new RadialProgress(new TextureRegion(MainGame.getInstance().getAssetManager().getTexture("stats-v2")), Gdx.graphics.getWidth()/2 - 300*s/2, Gdx.graphics.getHeight()/2 - 210*s/2, 300*s, 210*s, false);
	}

	public final void render(SpriteBatch batch) {
		float s = 2f * zoom;
		// A changed zoom rebuilds both rings so that their size and centring follow the new scale
		// before they are drawn.
		if(zoom!=MainGame.getInstance().getPrefs().getZoomUi()) {
			zoom = MainGame.getInstance().getPrefs().getZoomUi();
			s = 2f * zoom;
			this.healthRing = new RadialProgress(new TextureRegion(MainGame.getInstance().getAssetManager().getTexture("stats-v")), Gdx.graphics.getWidth()/2 - 300*s/2, Gdx.graphics.getHeight()/2 - 210*s/2, 300*s, 210*s, true);
			this.manaRing = new RadialProgress(new TextureRegion(MainGame.getInstance().getAssetManager().getTexture("stats-v2")), Gdx.graphics.getWidth()/2 - 300*s/2, Gdx.graphics.getHeight()/2 - 210*s/2, 300*s, 210*s, false);
		}

		if(world.getPlayer()!=null) {
			float healthLerp = StaticTools.singleDimentionLerpFraction(0, world.getPlayer().getMaxHealth(), world.getPlayer().getHealth());
			float manaLerp = StaticTools.singleDimentionLerpFraction(0, world.getPlayer().getMaxMana(), world.getPlayer().getMana());
			// Experience progress counts only the points earned since the level's minimum. With a
			// minimum of 1000, a maximum of 2000 and 1500 points, the fraction is 0.5, which the
			// label shows as "50.00%".
			long dif = world.getPlayer().getExperience()-world.getPlayer().getMinExperience();
			float expLerp = StaticTools.singleDimentionLerpFraction(0, world.getPlayer().getMaxExperience()-world.getPlayer().getMinExperience(), dif);
			batch.draw(MainGame.getInstance().getAssetManager().getTexture("status-bar-overlay"), 10*s, Gdx.graphics.getHeight()-86-60*s+17*s, 200*s, 86*s);
			// Bar lengths are the fractions times the full bar length: health and mana span up to
			// 108*s, experience up to 80*s.
			batch.draw(MainGame.getInstance().getAssetManager().getTexture("health-bar-ui"), 94*s, Gdx.graphics.getHeight()-86-s* 0, healthLerp*108*s, 15*s);
			batch.draw(MainGame.getInstance().getAssetManager().getTexture("mana-bar"), 94*s, Gdx.graphics.getHeight()-86-s* 20, manaLerp*108*s, 14*s);
			batch.draw(MainGame.getInstance().getAssetManager().getTexture("exp-bar"), 94*s, Gdx.graphics.getHeight()-86-s* 36, expLerp*80*s, 10*s);

			// The ring gauges draw on top of their own backing texture only when the ring-bars
			// preference is on.
			if(MainGame.getInstance().getPrefs().getRingBars()) {
				batch.draw(MainGame.getInstance().getAssetManager().getTexture("stats-v-back"), Gdx.graphics.getWidth()/2 - 300*s/2, Gdx.graphics.getHeight()/2 - 210*s/2, 300*s, 210*s);
				this.healthRing.setPercent(healthLerp/2.37f);
				this.healthRing.draw(batch);
				this.manaRing.setPercent(manaLerp/2.37f);
				this.manaRing.draw(batch);
			}
			// The portrait texture is chosen by the vocation value, so each vocation needs a
			// matching "voc-" texture.
			batch.draw(MainGame.getInstance().getAssetManager().getTexture("voc-"+world.getPlayer().getVocation()), 11*s, Gdx.graphics.getHeight()-86-60*s+17*s, s*85, s*85);

			BitmapFont fontPixelatedSmall = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.SMALL);
			fontPixelatedSmall.draw(batch, new GlyphLayout(fontPixelatedSmall, (int) world.getPlayer().getHealth()+"/"+world.getPlayer().getMaxHealth()), 105*s, Gdx.graphics.getHeight()-(60-s*3));
			fontPixelatedSmall.draw(batch, new GlyphLayout(fontPixelatedSmall, (int) world.getPlayer().getMana()+"/"+(int)world.getPlayer().getMaxMana()), 105*s, Gdx.graphics.getHeight()-(60+s*17));
			fontPixelatedSmall.draw(batch, new GlyphLayout(fontPixelatedSmall, String.format("%.2f", expLerp*100)+"%"), 125*s, Gdx.graphics.getHeight()-(60+s*37));

			// Icon x positions are index*s: the first active state sits at 33*s and each next one
			// 22*s further, while icon size and y stay unscaled.
			int index = 33;

			// Only entries with a non-null key and a true value get an icon, in the order the
			// stats map iterates.
			for(Map.Entry<String, Boolean> e : MainGame.getInstance().getPlayerInfo().getStats().entrySet()) {
				if(e.getKey()!=null&&e.getValue()) {
					batch.draw(MainGame.getInstance().getAssetManager().getTexture("states_" + e.getKey()), index*s, Gdx.graphics.getHeight()-200, 28, 28);
					index+=22;
				}
			}

			// A followed target gets a smaller health bar and numbers under the status panel,
			// using the same fraction scheme as the player's own bar.
			if(world.getPlayer().getFollowTarget()!=null) {
				batch.draw(MainGame.getInstance().getAssetManager().getTexture("background-health-bar"), 104 * s, Gdx.graphics.getHeight() - 86 - s * 59, 84 * s, 15 * s);
				float followTargetHealthLerp = StaticTools.singleDimentionLerpFraction(0, world.getPlayer().getFollowTarget().getMaxHealth(), world.getPlayer().getFollowTarget().getHealth());
				batch.draw(MainGame.getInstance().getAssetManager().getTexture("health-bar"), 106 * s, Gdx.graphics.getHeight() - 86 - s * 57.5f, followTargetHealthLerp * 79 * s, 11 * s);
				fontPixelatedSmall.draw(batch, new GlyphLayout(fontPixelatedSmall, (int) world.getPlayer().getFollowTarget().getHealth() + "/" + world.getPlayer().getFollowTarget().getMaxHealth()), 107 * s, Gdx.graphics.getHeight() - 86 - s * 43.5f);
			}
            // The experience-per-hour line appears only on desktop builds and only when its
            // preference is set.
            if (!MainGame.mobile) {
                if(MainGame.getInstance().getPrefs().getShowExpHour()) {
					String result = expAnalyzer.getInfo(world.getPlayer());
					fontPixelatedSmall.draw(batch, new GlyphLayout(fontPixelatedSmall, result), 33 * s, Gdx.graphics.getHeight()-( 60+s*75));
				}
			}
		}
	}



}
