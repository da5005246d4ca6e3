/*
 * Builds a settings panel with three rows (health potion, mana potion and spell heal), each
 * holding a 0–100 slider and a row of selectable icon slots, and sends the choices to the server.
 * refresh(response) builds the slot rows from semicolon-separated lists and loads the saved
 * selection into one shared ConsumableStats object. The slider listeners and onSelect then write
 * into that same object, and submit serializes it and closes the owning DialogWindow. refresh must
 * run before any slider moves or slot is clicked, because options stays null until then.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

/**
 * Implements SkillSlotListener so that every SkillSlot created in refresh reports its clicks back
 * to onSelect.
 */
public final class AssistantWindow extends Table implements SkillSlot.SkillSlotListener {
    private DialogWindow window;
    private Skin skin;
    private Table optionsTable, healthSlots, manaSlots, spellHealSlots;
    private TextButton confirmButton;
    private Label healthPercentLabel, manaPercentLabel, spellHealPercentLabel;
    private Slider healthSlider, manaSlider, spellHealSlider;
    /**
     * Current selection, shared by the three slider listeners, onSelect and submit; it is replaced
     * on every refresh.
     */
    private ConsumableStats options;
    /**
     * Each array is indexed by the position handed to its SkillSlot, so onSelect can match the
     * clicked index to a slot in the same row.
     */
    private SkillSlot[] healthOptions, manaOptions, spellHealOptions;

    public AssistantWindow(DialogWindow window, Skin skin) {
        super();
        this.window = window;
        this.skin = skin;
        this.setBackground(new NinePatchDrawable(skin.getPatch("textbox")));

        optionsTable = new Table(skin);
        Label label = new Label(LM.ui("descAssistantBody"), this.skin, "default");
        label.setWrap(true);
        this.add(label).width(750).center().padTop(30);
        this.row();

        Table rowTable = new Table(skin);
        rowTable.add(new Label("Health Potion: ", this.skin, "menu-title")).width(115).pad(10).left();
        healthSlider = new Slider(0, 100, 1, false, this.skin);
        // The slider is wrapped in a transformed Container so it can be drawn at 1.5 times its
        // size; the table cell still lays out the unscaled width of 100.
        Container sc = new Container<Slider>(healthSlider);
        sc.setTransform(true);
        sc.setScale(1.5f);
        rowTable.add(sc).width(100).padLeft(35).left().padTop(12);
        healthPercentLabel = new Label("0%", this.skin, "menu-title");
        rowTable.add(healthPercentLabel).width(50).padLeft(100).left();
        healthSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                healthPercentLabel.setText((int)healthSlider.getValue() + "%");
                // The cast truncates the float value, and the step size of 1 keeps it whole
                // anyway, so options holds 0 to 100.
                options.healthValue = (int)healthSlider.getValue();
            }
        });

        optionsTable.add(rowTable).center();
        optionsTable.row();
        // Left empty here; refresh fills it with one slot per server option.
        healthSlots = new Table(this.getSkin());
        optionsTable.add(healthSlots).width(210).height(36).left().pad(10).padLeft(100);
        optionsTable.row();

        rowTable = new Table(skin);
        rowTable.add(new Label("Mana Potion: ", this.skin, "menu-title")).width(110).pad(10).left();
        manaSlider = new Slider(0, 100, 1, false, this.skin);
        sc = new Container<Slider>(manaSlider);
        sc.setTransform(true);
        sc.setScale(1.5f);
        rowTable.add(sc).width(100).padLeft(35).left().padTop(12);
        manaPercentLabel = new Label("0%", this.skin, "menu-title");
        rowTable.add(manaPercentLabel).width(50).padLeft(100).left();
        manaSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                manaPercentLabel.setText((int)manaSlider.getValue() + "%");
                options.manaValue = (int)manaSlider.getValue();
            }
        });
        optionsTable.add(rowTable).center();
        optionsTable.row();
        manaSlots = new Table(this.getSkin());
        optionsTable.add(manaSlots).width(210).height(36).left().pad(10).padLeft(100);
        optionsTable.row();

        rowTable = new Table(skin);
        rowTable.add(new Label("Spell Heal: ", this.skin, "menu-title")).width(110).pad(10).left();
        spellHealSlider = new Slider(0, 100, 1, false, this.skin);
        sc = new Container<Slider>(spellHealSlider);
        sc.setTransform(true);
        sc.setScale(1.5f);
        rowTable.add(sc).width(100).padLeft(35).left().padTop(12);
        spellHealPercentLabel = new Label("0%", this.skin, "menu-title");
        spellHealSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                spellHealPercentLabel.setText((int)spellHealSlider.getValue() + "%");
                // The spell heal label is added to the row after its listener is attached, unlike
                // the other two rows, but the layout order is the same.
                options.spellHealValue = (int)spellHealSlider.getValue();
            }
        });
        rowTable.add(spellHealPercentLabel).width(50).padLeft(100).left();
        optionsTable.add(rowTable).center();
        optionsTable.row();
        spellHealSlots = new Table(this.getSkin());
        optionsTable.add(spellHealSlots).width(210).height(36).left().pad(10).padLeft(100);
        optionsTable.row();
        confirmButton = new TextButton(LM.ui("confirm"), this.skin);
        confirmButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                submit();
                super.clicked(event, x, y);
            }
        });
        optionsTable.add(confirmButton).width(100).padLeft(10).padTop(30).left();
        optionsTable.row();

        this.add(optionsTable).expand().fill();

        this.pack();
    }

    /**
     * Serializes the current options to JSON under the key "optSel" and sends it as an "assistant"
     * request tagged with the owning window's id. It then removes that window from the stage.
     */
    public final void submit() {
        HashMap map = new HashMap<String, String>();
        map.put("optSel", StaticTools.getJson().toJson(this.options, ConsumableStats.class));
        MainGame.getInstance().getDataManager().send(new ServerRequest(window.getId(), "assistant", map));
        this.window.remove();
    }

    /**
     * Left empty and without super.act, so no actions on this table or its children are advanced
     * each frame.
     */
    @Override
    public void act(float delta) {

    }

    public final void refresh (ServerResponse response) {
        if (MainGame.getInstance().getPlayerState().getPlayer() == null || response == null) {
            return;
        }
        // The split limit of -1 keeps trailing empty fields; for example "a;b;" gives three
        // entries, the last one empty, which becomes a slot with an empty name.
        String[] optionsHealth = response.data.get("opt1").split("\\;", -1);
        String[] optionsMana = response.data.get("opt2").split("\\;", -1);
        String[] optionsSpellHeal = response.data.get("opt3").split("\\;", -1);
        // A missing "a" value or "0" hides the confirm button, so the panel can be viewed but not
        // submitted.
        if (response.data.get("a")==null || response.data.get("a").equals("0")) {
            this.confirmButton.setVisible(false);
        } else
            this.confirmButton.setVisible(true);

        // When nothing parses to a ConsumableStats, a fresh default object is used instead, so the
        // sliders and slots below always have an object to read from.
        options = StaticTools.getJson().fromJson(ConsumableStats.class, response.data.get("optSel"));
        if (options == null)
            options = new ConsumableStats();
        // setValue fires each slider's ChangeListener, which writes back into options; this is why
        // options must be assigned first.
        healthSlider.setValue(options.healthValue);
        manaSlider.setValue(options.manaValue);
        spellHealSlider.setValue(options.spellHealValue);

        // Clearing first keeps repeated refreshes from stacking a second set of slots in the row.
        healthSlots.clear();
        healthOptions = new SkillSlot[optionsHealth.length];
        for (int i=0;i<optionsHealth.length;++i) {
            // onSelect tells rows apart by the icon's frameCount, so each row's icons are built
            // with different constructor values.
            SkillSlot.SlotIcon icon = new SkillSlot.SlotIcon(optionsHealth[i], 1, 1);
            SkillSlot slot = new SkillSlot(icon, i, this);
            healthOptions[i] = slot;
            // Pre-selects the slot whose name equals the saved choice; if no name matches, no slot
            // in the row starts toggled.
            if (optionsHealth[i].equals(options.health))
                slot.toggle();
            healthSlots.add(slot).width(LootSlot.slotSize).height(LootSlot.slotSize).pad(1);
        }
        manaSlots.clear();
        manaOptions = new SkillSlot[optionsMana.length];
        for (int i=0;i<optionsMana.length;++i) {
            SkillSlot.SlotIcon icon = new SkillSlot.SlotIcon(optionsMana[i], 1, 2);
            SkillSlot slot = new SkillSlot(icon, i, this);
            manaOptions[i] = slot;
            if (optionsMana[i].equals(options.mana))
                slot.toggle();
            manaSlots.add(slot).width(LootSlot.slotSize).height(LootSlot.slotSize).pad(1);
        }
        spellHealSlots.clear();
        spellHealOptions = new SkillSlot[optionsSpellHeal.length];
        for (int i=0;i<optionsSpellHeal.length;++i) {
            SkillSlot.SlotIcon icon = new SkillSlot.SlotIcon(optionsSpellHeal[i], 2, 3);
            SkillSlot slot = new SkillSlot(icon, i, this);
            spellHealOptions[i] = slot;
            if (optionsSpellHeal[i].equals(options.spellHeal))
                slot.toggle();
            spellHealSlots.add(slot).width(LootSlot.slotSize).height(LootSlot.slotSize).pad(1);
        }

    }

    /**
     * Works like a radio group within one row: only the slot at index is activated, and its icon
     * name is stored. For example, clicking index 2 of four health slots deactivates slots 0, 1
     * and 3 and sets options.health to slot 2's name.
     */
    @Override
    public void onSelect(int index, SkillSlot.SlotIcon icon) {
        // 1 = health row, 2 = mana row, anything else = spell heal row
        if (icon.frameCount == 1) {
            for (int i=0;i<healthOptions.length;++i) {
                boolean option = index == i;
                healthOptions[i].setActive(option);
                if (option) {
                    options.health = healthOptions[i].getIcon().name;
                }
            }
        } else if (icon.frameCount == 2) {
            for (int i=0;i<manaOptions.length;++i) {
                boolean option = index == i;
                manaOptions[i].setActive(option);
                if (option) {
                    options.mana = manaOptions[i].getIcon().name;
                }
            }
        } else {
            for (int i=0;i<spellHealOptions.length;++i) {
                boolean option = index == i;
                spellHealOptions[i].setActive(option);
                if (option) {
                    options.spellHeal = spellHealOptions[i].getIcon().name;
                }
            }
        }
    }
}
