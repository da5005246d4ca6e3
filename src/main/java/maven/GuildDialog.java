/*
 * Builds a modal guild window with three toggle buttons for members, wars and history, and one
 * scrolling list of rows below them. Checking a toggle sends a "change" request with a
 * "selectTable" value through the game's data manager, and the server's reply comes back through
 * update, which rebuilds the list for whichever toggle is checked. Only the members view fills
 * rows: a header row, then one row per member with a delete button. Delete opens a yes/no
 * confirmation, and a yes answer sends a "remove" request addressed to this dialog's id.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;

public final class GuildDialog extends DialogWindow {

    /**
     * The button group set up at the end of the constructor keeps exactly one of these three
     * checked, and update relies on that to choose which view to build.
     */
    final Button membersButton = new TextButton(LM.ui("members"), getSkin(), "toggle");
    final Button warsButton = new TextButton(LM.ui("war"), getSkin(), "toggle");
    final Button historyButton = new TextButton(LM.ui("history"), getSkin(), "toggle");

    private Table contentTable;
    /**
     * Holds one HorizontalGroup per displayed row, header first; update clears it before each
     * rebuild.
     */
    private VerticalGroup rowGroup;
    private ScrollPane scrollPane;

    public GuildDialog() {
        super(LM.ui("guild"), 1f);
        setResizable(false);
        setBounds(0, 0, 800, 500);
        setMovable(true);
        setModal(true);
        QuickUi.addCloseButtonToWindow(this);

        HorizontalGroup navGroup = new HorizontalGroup();
        membersButton.setWidth(60);
        warsButton.setWidth(60);
        historyButton.setWidth(60);
        Table navTable = new Table(getSkin());
        navTable.add(membersButton).pad(5);
        navTable.add(warsButton).pad(5);
        navTable.add(historyButton).pad(5);
        navGroup.addActor(navTable);
        add(navGroup);

        // When the checked toggle changes, the group unchecks the old button before the new one is
        // marked checked, so only the new button's event finds a checked toggle and sends one
        // request per switch.
        ChangeListener changeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // All three branches use the same "selectTable" key, so each request carries a
                // single table name.
                HashMap<String, String> data = new HashMap<>();
                if (membersButton.isChecked()) {
                    data.put("selectTable", "members");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
                if (warsButton.isChecked()) {
                    data.put("selectTable", "wars");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
                if (historyButton.isChecked()) {
                    data.put("selectTable", "warsHistory");
                    MainGame.getInstance().getDataManager().send(new ServerRequest(id, "change", data));
                }
            }
        };
        // The listeners are attached before the buttons join the group below, so they also see the
        // check that joining the group performs.
        membersButton.addListener(changeListener);
        warsButton.addListener(changeListener);
        historyButton.addListener(changeListener);
        row();
        contentTable = new Table(getSkin());
        rowGroup = new VerticalGroup();
        scrollPane = new ScrollPane(rowGroup, getSkin());
        scrollPane.setFadeScrollBars(false);
        // The list has a fixed 750 by 400 size; pack() at the end then sizes the window to its
        // contents, so the 800 by 500 from setBounds is not the final size.
        add(scrollPane).width(750).height(400).padBottom(10).top();
        row();


        ButtonGroup<Button> buttonGroup = new ButtonGroup<>();
        // With a minimum and maximum of one, adding membersButton to the group checks it, which
        // fires the listener and requests the members table during construction.
        buttonGroup.setMinCheckCount(1);
        buttonGroup.setMaxCheckCount(1);
        buttonGroup.add(membersButton);
        buttonGroup.add(warsButton);
        buttonGroup.add(historyButton);


        pack();
    }

    @Override
    public void update(ServerResponse res) {
        if (res == null) return;
        if (membersButton.isChecked()) {
            try {
                // The JSON is parsed before anything is cleared, so a reply that fails to parse
                // leaves the previous rows on screen.
                GuildMember[] entries = StaticTools.getJson().fromJson(GuildMember[].class, res.data.get("members"));
                rowGroup.clear();
                contentTable.clear();

                // The header uses the same cell widths as the member rows (200, 150, 150, 150 and
                // a 70-wide empty button cell), so the columns line up, and only the header gets
                // the pane background.
                Table outerTable = new Table(getSkin());
                outerTable.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));
                outerTable.align(Align.left);

                HorizontalGroup rowContent = new HorizontalGroup();
                rowContent.align(Align.left);
                Table tableName = new Table(getSkin());
                Label name = new Label("Name", getSkin(), "small");
                name.setAlignment(Align.left);
                tableName.add(name).width(200).left().pad(3);
                outerTable.add(tableName).height(18).left();
                rowContent.addActor(outerTable);

                Table tableInsert = new Table(getSkin());
                Label insert = new Label("Guild entry", getSkin(), "small");
                insert.setAlignment(Align.left);
                tableInsert.add(insert).width(150).left();
                outerTable.add(tableInsert).height(18).left();
                rowContent.addActor(outerTable);

                Table tableLastPl = new Table(getSkin());
                Label lastPl = new Label("Last played", getSkin(), "small");
                lastPl.setAlignment(Align.left);
                tableLastPl.add(lastPl).width(150).left();
                outerTable.add(tableLastPl).height(18).left();
                rowContent.addActor(outerTable);

                Table tablePoints = new Table(getSkin());
                Label points = new Label("Points", getSkin(), "small");
                points.setAlignment(Align.center);
                tablePoints.add(points).width(150).center();
                outerTable.add(tablePoints).height(18).center();
                rowContent.addActor(outerTable);

                Table tableButton = new Table(getSkin());
                outerTable.add(tableButton).width(70).right();
                rowContent.addActor(outerTable);

                rowGroup.addActor(rowContent);
                // Builds one row per parsed member in array order; an empty array leaves only the
                // header.
                int i = 0;
                while (i < entries.length) {
                    outerTable = new Table(getSkin());
                    outerTable.align(Align.left).pad(5);
                    // Captured as a final String so each row's delete listener removes its own
                    // member; the empty-string concatenation turns the id into text whatever its
                    // field type is.
                    final String memberId = entries[i].id + "";
                    rowContent = new HorizontalGroup();
                    rowContent.align(Align.left);
                    tableName = new Table(getSkin());
                    name = new Label(entries[i].name, getSkin(), "small");

                    // Names with type "1" show in gold and type "2" in goldenrod; any other type
                    // keeps the label style's color.
                    if (entries[i].type.equals("1")) {
                        name.setColor(Color.GOLD);
                    } else if (entries[i].type.equals("2")) {
                        name.setColor(Color.GOLDENROD);
                    }

                    name.setAlignment(Align.left);
                    tableName.add(name).width(200).left().pad(3);
                    outerTable.add(tableName).height(18).left();
                    rowContent.addActor(outerTable);
                    tableInsert = new Table(getSkin());
                    insert = new Label(entries[i].inserted, getSkin(), "small");
                    insert.setAlignment(Align.left);
                    tableInsert.add(insert).width(150).left();
                    outerTable.add(tableInsert).height(18).left();
                    rowContent.addActor(outerTable);
                    tableLastPl = new Table(getSkin());
                    lastPl = new Label(entries[i].lastPlayed, getSkin(), "small");
                    lastPl.setAlignment(Align.left);
                    tableLastPl.add(lastPl).width(150).left();
                    outerTable.add(tableLastPl).height(18).left();
                    tablePoints = new Table(getSkin());
                    points = new Label(entries[i].points + "", getSkin(), "small");
                    points.setAlignment(Align.center);
                    tablePoints.add(points).width(150).center();
                    outerTable.add(tablePoints).height(18).center();
                    rowContent.addActor(outerTable);
                    tableButton = new Table(getSkin());
                    Button button = new TextButton(LM.ui("delete"), getSkin(), "small");
                    button.setWidth(60);
                    tableButton.add(button).width(60).right();
                    outerTable.add(tableButton).width(70).right();
                    rowContent.addActor(outerTable);

                    button.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            // Only opens the confirmation; nothing is sent to the server until the
                            // user answers yes.
                            removeMember(memberId);
                            super.clicked(event, x, y);
                        }
                    });
                    rowGroup.addActor(rowContent);
                    ++i;
                }

            } catch (Exception ex) {
                // malformed member data leaves the list as far as it was built
                Gdx.app.error("GuildDialog", "malformed member data", ex);
            }
            return;
        }
        // The wars and history views only clear the list and build no rows.
        if (warsButton.isChecked()) {
            this.rowGroup.clear();
            this.contentTable.clear();
            return;
        }
        // The button group keeps one toggle checked, so this guard passes whenever neither the
        // members nor the wars toggle is checked.
        if (!this.historyButton.isChecked()) return;
        this.rowGroup.clear();
        this.contentTable.clear();
    }

    /**
     * The parameter id hides this dialog's own id field, so the dialog's id is copied into
     * dialogId first; the request then goes to this dialog while "member" carries the member's id.
     */
    public void removeMember(String id) {
        final String dialogId = this.id;
        Dialog dialog = new Dialog(LM.ui("confirm"), MainGame.getInstance().getUiSkin(), "dialog") {
            @Override
            public void result(Object obj) {
                // obj is the value registered with button or key below, true only for the yes
                // button; the confirmation is removed whichever answer arrives.
                if ((Boolean) obj) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("member", "" + id);
                    MainGame.getInstance().getDataManager().send(new ServerRequest(dialogId, "remove", data));
                }
                remove();
            }
        };
        Label label = new Label(LM.ui("removeMemberGuildMsg"), MainGame.getInstance().getUiSkin());
        label.setFontScale(1.5f);
        label.setWrap(true);
        label.setAlignment(Align.center);


        dialog.getContentTable().add(label).width(500);

        QuickUi.addCloseButtonToWindow(dialog);
        dialog.button(LM.ui("yes"), true);
        dialog.button(LM.ui("no"), false);
        // Enter and Escape both answer false, so the keyboard can only cancel and a removal needs
        // a click on yes.
        dialog.key(Input.Keys.ENTER, false);
        dialog.key(Input.Keys.ESCAPE, false);
        dialog.show(getStage());
    }

    @Override
    public void setMsg(String msg) {
    }
}
