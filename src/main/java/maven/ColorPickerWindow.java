/*
 * Builds a window with one square swatch button per supplied color, seven per row, and an OK
 * button beneath. Clicking a swatch stores its index in selectedIndex and reports it through
 * onSelect, and the ButtonGroup keeps a single swatch checked. OK reports the last stored index
 * through onConfirm and then removes the window from its stage.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;

public final class ColorPickerWindow extends Window {
    /**
     * Index into the colors array last chosen; it starts at the constructor's selected argument,
     * or at 0 if that matches no index.
     */
    int selectedIndex;
    private Table colorTable = new Table(getSkin());
    private ButtonGroup<Button> colorGroup = new ButtonGroup<>();

    public ColorPickerWindow(String name, int selected, Color[] colors, ColorPickListener listener) {
        super(LM.ui("pick") + " " + name + " " + LM.ui("color"), MainGame.getInstance().getUiSkin());
        for (int i = 0; i < colors.length; i++) {
            final int colorIndex = i;
            // Each swatch gets its own tinted patches, because a NinePatch holds a single color
            // and sharing one would tint every button alike.
            NinePatch colorPatch = new NinePatch(MainGame.getInstance().getAssetManager().getTexture("blank-chat"));
            colorPatch.setColor(colors[i]);
            NinePatchDrawable colorPatchDrawable = new NinePatchDrawable(colorPatch);
            NinePatch borderPatch = new NinePatch(MainGame.getInstance().getAssetManager().getTexture("blank-border"));
            borderPatch.setColor(colors[i]);
            NinePatchDrawable border = new NinePatchDrawable(borderPatch);
            // The up state shows the filled color, and the pressed and checked states show the
            // tinted border instead.
            Button.ButtonStyle style = new Button.ButtonStyle(colorPatchDrawable, border, border);
            Button btn = new Button(style);
            btn.addListener(
                    new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            selectedIndex = colorIndex;
                            listener.onSelect(selectedIndex);
                            super.clicked(event, x, y);
                        }
                    }
            );
            if (i == selected) {
                selectedIndex = i;
                btn.setChecked(true);
            }
            // Starts a new row before indices 0, 7, 14 and so on, so index 9 ends up in the second
            // row, third column.
            if (i % 7 == 0) {
                colorTable.row();
            }
            colorTable.add(btn).width(50).height(50);
            colorGroup.add(btn);
        }
        add(colorTable).colspan(2).pad(3);
        row();
        TextButton okButton = new TextButton(LM.ui("ok"), getSkin());
        okButton.addListener(
                new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Confirms with whatever index was stored last, then detaches the window,
                        // so OK both commits the choice and closes the picker.
                        listener.onConfirm(selectedIndex);
                        remove();
                        super.clicked(event, x, y);
                    }
                }
        );
        add(okButton).pad(3);
        pack();
    }
}
