/*
 * Window that lists the missions the server sends in its "achievement" JSON array. update rebuilds
 * the list with one panel per mission and uses progress and count to choose the button: start,
 * cancel, deliver, or a disabled finished button. Clicking an enabled button opens a
 * MissionConfirmDialog whose message matches the action. Confirming it calls sendAccept, which
 * sends a request named by that action with the mission id through the data manager. Server
 * notices reach setMsg and are shown in an error window.
 */
package maven;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class MissionsWindow extends DialogWindow {
    private Table list, row;
    private ScrollPane scroll;
    private int index = -1;
    private TextButton acceptButton;
    private String action;

    public MissionsWindow() {
        super(LM.ui("missions"), 1.0f);
        this.setResizable(false);
        this.setBounds(0f, 0f, 600f, 400f);
        this.setMovable(true);
        QuickUi.addCloseButtonToWindow(this);
        this.setColor(1f, 1f, 1f, 1.0f);
        Label m = new Label(LM.ui("descMissionsBody"), this.getSkin(), "default");
        m.setWrap(true);
        this.add(m).width(550f).left().padTop(15).padBottom(15);
        this.row();

        list = new Table(this.getSkin());

        scroll = new ScrollPane(list, this.getSkin());

        scroll.setFadeScrollBars(false);
        this.add(scroll).width(550f).height(300f).padBottom(10f);

        this.pack();
    }

    public void act(float delta) {
        super.act(delta);
    }

    public void draw(Batch b, float a) {
        super.draw(b, a);
    }

    /**
     * Returns with nothing changed when no player exists or no response came; otherwise the list
     * is cleared before rebuilding, so rows are not duplicated.
     */
    public void update(ServerResponse r) {
        World p = MainGame.getInstance().getPlayerState();
        if (p.getPlayer() == null || r == null)
            return;

        // Kept in a local so the anonymous listener can reach the window instead of itself.
        MissionsWindow mw = this;

        Achievement[] achievements = StaticTools.getJson().fromJson(Achievement[].class, r.data.get("achievement"));
        list.clear();

        for (int ar = 0; ar < achievements.length; ar++) {
            final int a = ar;
            Table t = new Table(this.getSkin());
            t.setBackground(new NinePatchDrawable(this.getSkin().getPatch("default-pane")));

            // The id is turned into a string here, so it can travel as a request value.
            final String missionId = "" + achievements[a].id;

            // The action field is reset for every mission and copied into a final local below
            // before the next pass overwrites it.
            action = "start";
            row = new Table(this.getSkin());
            acceptButton = new TextButton(LM.ui("accept"), this.getSkin());
            // Progress -1 and -2 always skip this branch; any other negative value, or 9999 and
            // above, shows a disabled finished button. Example: progress -5 or 10000 is finished.
            if (achievements[a].progress != -1 && achievements[a].progress != -2 && (achievements[a].progress < 0 || achievements[a].progress >= 9999)) {
                acceptButton.setDisabled(true);
                acceptButton.setText(LM.ui("finished"));
            } else {
                // Progress -2 always delivers. Positive progress delivers once it reaches count,
                // e.g. 5 of 5. Progress from 0 up to count cancels, e.g. 3 of 5, and progress 0
                // cancels even when count is 0. Progress -1 keeps "start".
                if (achievements[a].progress == -2 || achievements[a].progress > 0 && achievements[a].progress >= achievements[a].count) {
                    action = "deliver";
                    acceptButton.setText(LM.ui("deliver"));
                } else if(achievements[a].progress >= 0){
                    acceptButton.setText(LM.ui("cancel"));
                    action = "cancel";
                }
            }

            // Each listener captures this copy, so clicking any button uses its own mission's
            // action and not the last one computed.
            final String actionName = action;
            // Finished buttons get no listener, so clicking them opens no dialog.
            if (!acceptButton.isDisabled())
                acceptButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        Dialog d = new MissionConfirmDialog(mw, LM.ui("goMissionsTitle"), MainGame.getInstance().getUiSkin(), "dialog", missionId, actionName);
                        if (MainGame.mobile) {
                            d.setTransform(true);
                            d.setScale(2.0f);
                        }
                        // The message key follows the action, so the dialog text says start,
                        // cancel or deliver to match the request that Yes will send.
                        String msg = "goMissionsMsg";
                        if (actionName.equals("cancel")) {
                            msg = "cancelMissionsMsg";
                        }else if (actionName.equals("deliver")) {
                            msg = "deliverMissionsMsg";
                        }
                        Label m = new Label(LM.ui(msg), MainGame.getInstance().getUiSkin());
                        m.setFontScale(1.5f);
                        m.setWrap(true);
                        m.setAlignment(Align.center);
                        d.getContentTable().add(m).width(500f);
                        QuickUi.addCloseButtonToWindow(d);
                        // Yes passes true and No passes false to MissionConfirmDialog.result.
                        // Enter and Escape also pass false, so only clicking Yes sends the
                        // request.
                        d.button(LM.ui("yes"), true);
                        d.button(LM.ui("no"), false);
                        d.key(Keys.ENTER, false);
                        d.key(Keys.ESCAPE, false);
                        d.show(mw.getStage());


                        super.clicked(event, x, y);
                    }
                });

            Label l = new Label("Title: " + achievements[a].name, this.getSkin(), "small");
            row.add(l).padLeft(5).width(380);
            row.row();
            Label m2 = new Label("Description: " + achievements[a].description, this.getSkin(), "small");
            m2.setWrap(true);
            row.add(m2).padLeft(5).width(380);

            t.add(row).pad(10).left().width(390);
            // The button is added for every mission, disabled or not, to the right of its title
            // and description.
            t.add(acceptButton).padRight(20f);
            list.add(t).width(500f).height(70f).pad(3f).center();

            list.row();
        }

    }

    /**
     * The action string becomes the request name, so a single id value serves start, cancel and
     * deliver.
     */
    public void sendAccept(String mission, String action) {
        HashMap<String, String> values = new HashMap<>();
        values.put("id", "" + mission);
        ServerRequest r = new ServerRequest(this.id, action, values);
        MainGame.getInstance().getDataManager().send(r);
    }

    @Override
    public void setMsg(String m) {
        QuickUi.showErrorWindow("Notice", LM.chat(m), this.getStage());
    }
}
