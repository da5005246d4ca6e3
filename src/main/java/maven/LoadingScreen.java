/*
 * Runs the game's asset loading as a fixed chain of steps, one step per call to update, and shows
 * the percentage over a full-screen background. The progress field both picks the next step and
 * feeds the on-screen text. renderOverlay hands control to the login screen once progress reads
 * exactly 100, so the last step must leave it at 100.
 */
package maven;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lantalio.helmo.tools.FontManager;

public final class LoadingScreen extends BaseScreen {
    /**
     * Stored as a float but only ever set to whole multiples of ten; 0 means no step has run yet.
     */
    private float progress;

    private Texture backgroundTexture;

    public LoadingScreen() {
        super(8);
        progress = 0;
    }

    @Override
    public void create() {
        // setup background
        backgroundTexture = new Texture("menu/0.png");
    }

    @Override
    public void update(final float dt) {
        // one loading step per frame
        if (progress < 10) {
            MainGame.getInstance().loadManagers();
            progress = 10;
        } else if (progress < 20) {
            MainGame.getInstance().loadSkin();
            progress = 20;
        } else if (progress < 40) {
            MainGame.getInstance().loadTextures();
            progress = 40;
        } else if (progress < 50) {
            progress = 50;
            ItemType.loadAllAssets();
        } else if (progress < 60) {
            progress = 60;
            EntityType.loadAnimations();
        } else if (progress < 70) {
            progress = 70;
            Outfit.loadAllImages();
        } else if (progress < 80) {
            progress = 80;
            MountType.loadAllImages();
        } else if (progress < 90) {
            progress = 90;
            CharmRune.loadTextures();
        } else if (progress < 100) {
            progress = 100;
            SpellType.loadIcons();
        }
    }

    @Override
    public void render(final SpriteBatch batch, final float w, final float h) {
        batch.draw(backgroundTexture, 0, 0, w, h);
    }

    @Override
    public void renderOverlay(final SpriteBatch batch, final float w, final float h) {
        BitmapFont f = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.LARGE);
        GlyphLayout l = new GlyphLayout(f, "Loading... " + ((int) progress) + "%");
        f.draw(batch, l, w / 2f - l.width / 2f, l.height + h / 2f);
        // Exact comparison works because progress only takes the values assigned in update.
        if (progress == 100) {
            MainGame.getInstance().getSceneManager().setScreen(new LoginScreen());
        }
    }

    @Override
    public void resize(final int w, final int h) {

    }

    @Override
    public void dispose() {
        backgroundTexture.dispose();
    }
}
