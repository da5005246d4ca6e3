/*
 * Square widget that shows a skill or item icon. A click flips its active state and reports the
 * slot index and icon to SkillSlotListener.onSelect. The nested SlotIcon loads a sprite sheet from
 * the items or spells folder, falling back to invalid.png, through the game's asset manager, and
 * splits it into square frames. draw plays the first row of those frames as a looping animation,
 * tinted red while the slot is active.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.HashMap;

public final class SkillSlot extends Widget {

    private static float padding = 2f;
    private static float holdTime = 0.2f; // seconds to trigger hold
    private float holdTimer = -1f;
    private boolean holdComplete = false;
    private Skin skin;
    private NinePatch patch;
    private SlotIcon icon;
    private Texture texture = null;
    private int slotIndex = 0;
    private boolean active = false;

    /**
     * The listener is not stored in a field; only the click listener below captures it.
     */
    private SkillSlot(SlotIcon s, int slotIndex, SkillSlotListener listener, Texture texture) {
        this.icon = s;
        this.slotIndex = slotIndex;
        skin = MainGame.getInstance().getUiSkin();
        patch = skin.getPatch("default-scroll");
        this.setTouchable(Touchable.enabled);

        this.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (MainGame.mobile)
                    holdTimer = 0;
                return true;
            }
        });

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // toggle runs before onSelect, so a listener that calls setActive on this slot
                // decides the final state.
                SkillSlot.this.toggle();
                listener.onSelect(slotIndex, s);
                super.clicked(event, x, y);
            }
        });

    }

    public SkillSlot(SlotIcon s, int slotIndex, SkillSlotListener listener) {
        this(s, slotIndex, listener, null);
    }

    @Override
    public void act(float delta) {
        if (holdTimer >= 0f) {
            holdTimer += delta;
            if (holdTimer >= holdTime) {
                holdTimer = -1f;
                holdComplete = true;
            }
        }
        // elapsed is the running time in seconds used to pick the icon's current frame.
        elapsed += delta;
        super.act(delta);
    }


    private float elapsed = 0f;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        patch.draw(batch, getX(), getY(), getWidth(), getHeight());

        if (texture != null) {
            batch.draw(texture, getX() + padding, getY() + padding, getWidth() - padding * 2, getHeight() - padding * 2);
        }

        if (icon != null) {
            // Active slots draw their icon in red, inactive ones in white at the parent's alpha.
            if (active)
                batch.setColor(Color.RED);
            else
                batch.setColor(1, 1, 1, parentAlpha);
            // load the icon frames on demand
            if (icon.regions.get(icon.name) == null)
                icon.load();
            // Each frame lasts 0.8 seconds divided by the number of frames in row 0, so one loop
            // always takes 0.8 seconds; 4 frames give 0.2 seconds each. The Animation is rebuilt
            // on every draw from the stored regions.
            Animation<TextureRegion> a = new Animation<TextureRegion>(0.8f / icon.regions.get(icon.name)[0].length, icon.regions.get(icon.name)[0]);
            batch.draw(a.getKeyFrame(elapsed, true), getX() + padding, getY() + padding, getWidth() - padding * 2, getHeight() - padding * 2);
        }
        // The color is reset so the red tint does not spill into whatever draws next.
        batch.setColor(1, 1, 1, 1);
        super.draw(batch, parentAlpha);
    }

    public SlotIcon getIcon() {
        return icon;
    }

    public void toggle() {
        active = !active;
    }

    public void setActive(boolean b) {
        active = b;
    }

    public interface SkillSlotListener {
        public void onSelect(int slotIndex, SlotIcon skill);
    }

    public static final class SlotIcon {
        public String name;
        private int tint = Item.DEFAULT_COLOR;
        public int offset = 0;
        private int mode = 1;// 1 = item 2 = spell
        public int frameCount = 0;
        /**
         * Keyed by icon name; each SlotIcon has its own map and fills only the entry for its own
         * name.
         */
        HashMap<String, TextureRegion[][]> regions = new HashMap<>();

        /**
         * Leaves name unset and regions empty, so draw triggers load on first use.
         */
        public SlotIcon() {

        }

        /**
         * Loads the frames right away, so draw finds them without loading.
         */
        public SlotIcon(String name, int mode, int frames) {
            this.name = name;
            this.mode = mode;
            this.frameCount = frames;
            load();
        }

        public void load() {
            String dir = "items/";
            // Mode 2 reads from the spells folder; any other mode reads from the items folder.
            if (this.mode == 2)
                dir = "spells/";
            FileHandle h = Gdx.files.internal(dir + name + "/icon.png");
            // An icon without a sheet on disk uses invalid.png, so draw always has frames to
            // split.
            if (!h.exists())
                h = Gdx.files.internal("invalid.png");
            // The sheet is kept in the asset manager, so loading the same icon again reuses it.
            if (MainGame.getInstance().getAssetManager().getTexture(h.path()) == null)
                MainGame.getInstance().getAssetManager().putTexture(h.path(), h.path());
            Texture sheet = MainGame.getInstance().getAssetManager().getTexture(h.path());
            // Frames are squares as tall as the sheet: a 192 by 48 sheet gives 4 frames of 48 by
            // 48 in a single row.
            regions.put(name, TextureRegion.split(sheet, sheet.getHeight(), sheet.getHeight()));
        }
    }

}
