/*
 * Shows a column of health bars for nearby party members at the right edge of the stage.
 * rebuildEntries queries the map around the local player, keeps visible objects with the player's
 * party id and refills a scene2d Table with one HealthBarActor per member. refreshIfNear triggers
 * that rebuild when a selectable object within ten tiles changes. The same rebuild resizes the
 * panel's rectangle in bounds, which isOutsidePanels tests so that input inside the panel can be
 * told apart from input on the world.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.Prefs;
import com.lantalio.helmo.tools.StaticTools;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Party list panel in the top-right corner of the stage, listing nearby visible objects that
 * share the local player's sub type, each as a health bar.
 */
public final class PartyListPanel {
	private boolean ready = false;
	/**
	 * The scaled sizes apply the UI zoom preference; only scaledWidth places the table. For
	 * example, at zoom 1.5 on a 1920-pixel-wide screen the table's x is 1920 - 300 = 1620.
	 */
	private int panelWidth = 200, panelHeight = 400, scaledWidth, scaledHeight;
	private Prefs settings;
	private GameScreen screen;
	private Table table;
	/**
	 * Party members currently listed, keyed by object id, so an id appears at most once.
	 */
	private HashMap<String, GameObject> entries = new HashMap<>();
	/**
	 * Screen rectangles that count as panel area for isOutsidePanels; rebuildEntries replaces them
	 * with the resized table's rectangle.
	 */
	private ArrayList<Rectangle> bounds = new ArrayList<>();

	public PartyListPanel(GameScreen screen) {
		this.screen = screen;
		this.settings = MainGame.getInstance().getPrefs();
		this.scaledWidth = (int) (panelWidth * settings.getZoomUi());
		this.scaledHeight = (int) (panelHeight * settings.getZoomUi());
		this.table = new Table(MainGame.getInstance().getUiSkin());
		this.table.setSize(panelWidth, panelHeight);
		this.table.setPosition(Gdx.graphics.getWidth() - scaledWidth, Gdx.graphics.getHeight() - 650f * settings.getZoomUi());
		this.bounds.add(new Rectangle(table.getX(), table.getY(), table.getWidth(), table.getHeight()));
		screen.getStage().addActor(table);
	}
	/**
	 * One row of the panel: a background bar, a fill bar sized by health over max health,
	 * and a label centred vertically at the left.
	 */
	public final class HealthBarActor extends Actor{
		int maxHealth = 0, health = 0;
		String label = "";

		@Override
		public final void draw(Batch batch, float parentAlpha) {
			// The centring terms cancel out, so x and y equal the actor's own position.
			float x = getX()+(getWidth()/2f-getWidth()/2f);
			float y = getY()+(getHeight()/2f-getHeight()/2f);
			batch.draw(MainGame.getInstance().getAssetManager().getTexture("background-health-bar"), x, y, getWidth(), getHeight());
			// The fill spans this fraction of the inner width (width minus 5); for a 180-wide row
			// at half health it is 87.5 pixels, drawn inset 4 from the left and 2 from the bottom.
			float newWidth = StaticTools.singleDimentionLerpFraction(0, maxHealth, health);
			batch.draw(MainGame.getInstance().getAssetManager().getTexture("health-bar"), x+4, y+2, newWidth*(getWidth()-5), getHeight()-4);

			BitmapFont font = MainGame.getInstance().getFontManager().getFont(FontManager.Fonts.PIXELATED, FontManager.Sizes.VERY_SMALL);
			GlyphLayout layout = new GlyphLayout(font, label);
			// The baseline is lifted by half the text height so the label sits centred on the bar.
			font.draw(batch, layout, x+3, y+getHeight()/2f+layout.height/2f);
		}
	}
	public final void rebuildEntries() {
		LocalPlayer player = MainGame.getInstance().getPlayerState().getPlayer();
		if(player==null) {
			return;
		}
		// With no party and nothing listed there is nothing to clear; after the player leaves a
		// party, one more pass still runs so that the old rows are removed.
		if(player.getPartyId()==0&&entries.size()==0) {
			return;
		}
		entries.clear();
		table.align(Align.top);
		table.clear();
		bounds.clear();
		// Candidates are selectable objects within 8 of the player; an object counts only when it
		// is visible and shares the player's nonzero party id.
		Array<GameObject> gameObjects = player.getLocation().map.findSelectableNear(player, 8);
		float size = 0;
		for (int i = 0; i < gameObjects.size; i++) {
			if(gameObjects.get(i).visible&&player.getPartyId()>0&&player.getPartyId()==gameObjects.get(i).getPartyId()) {
				entries.put(gameObjects.get(i).getId(), gameObjects.get(i));
				// Each member adds 35 pixels of height (a 30-pixel row plus padding), so three
				// members give a table 105 pixels tall.
				size+=30+5;
				// The loop stops only when the object at index 7 is itself a member.
				if(i==7) {
					break;
				}
			}
		}
		// The table is resized before its rows are added, so the new rectangle in bounds matches
		// the member count.
		this.table.setSize(panelWidth, size);
		bounds.add(new Rectangle(table.getX(), table.getY(), table.getWidth(), table.getHeight()));
		// Rows follow HashMap order rather than the map query's order; names longer than 12
		// characters are cut to 12, and health is truncated to an int.
		entries.forEach( (id, object) -> {
			HealthBarActor actor = new HealthBarActor();
			String name = object.getName();
			if(name.length()>12) {
				name = name.substring(0, 12);
			}
			actor.maxHealth = object.getMaxHealth();
			actor.health = (int)object.getHealth();
			actor.label = name;
			table.add(actor).width(180).height(30).pad(2);
			table.row();
		});
	}

	public final boolean isOutsidePanels(float x, float y) {
		for (int i = 0; i < bounds.size(); i++) {
			if (bounds.get(i).contains(x, y)) {
				return false;
			}
		}
		return true;
	}

	public final void refreshIfNear(GameObject object) {
		LocalPlayer player = MainGame.getInstance().getPlayerState().getPlayer();
		if(object==null||player==null) {
			return;
		}
		if(object.isSelectable()) {
			// Distance is Chebyshev distance over the integer tile positions, so an object 10
			// tiles away diagonally still triggers a rebuild.
			int distance = GameMap.chebyshevDistance((int)player.getLocation().pos.x, (int)player.getLocation().pos.y, (int)object.getLocation().pos.x, (int)object.getLocation().pos.y);
			if(distance<=10) {
				rebuildEntries();
			}
		}
	}

}
