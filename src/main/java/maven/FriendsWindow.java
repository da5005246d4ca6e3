/*
 * Friends window: a scrolling list of names with a detail row above it and a side column for
 * action buttons. Each server update replaces the list from the "friends" JSON array, and
 * selecting an entry lets FriendSelectListener fill the detail row and the side column.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;
import com.lantalio.helmo.tools.StaticTools;

public final class FriendsWindow extends DialogWindow {

    List<String> friendList;
    Table detailTable;
    private Table sideTable;
    TextButton deleteButton;
    TextButton chatButton;

    private String[] friends;
    private FriendSelectListener selectListener;
    public FriendsWindow() {
        super(LM.ui("friends"), 1f);
        QuickUi.addCloseButtonToWindow(this);

        friendList = new List<>(MainGame.getInstance().getUiSkin());
        List.ListStyle style = friendList.getStyle();
        style.fontColorUnselected = Color.GOLD;
        style.fontColorSelected = Color.BLUE;

        friendList.setStyle(style);

        ScrollPane scrollList = new ScrollPane(friendList, MainGame.getInstance().getUiSkin());
        scrollList.setFadeScrollBars(false);

        detailTable = new Table(MainGame.getInstance().getUiSkin());
        // The detail row spans the top; the next row holds the 200-wide list and the 80-wide
        // button column side by side.
        add(detailTable).width(280).height(30).pad(10).row();
        add(scrollList).spaceBottom(15).width(200).height(250).pad(10);


        sideTable=new Table(MainGame.getInstance().getUiSkin());
        add(sideTable).width(80).height(250);
        pack();
    }
    @Override
    public void setMsg(String text) {
    }
    @Override
    public void update(ServerResponse dat) {
        // Replaces the whole list on each update; an empty array leaves the list empty and adds no
        // listener yet.
        friends = StaticTools.getJson().fromJson(String[].class, dat.data.get("friends"));

        friendList.setItems(friends);

        // The selection listener is attached once, when there is first at least one friend to
        // select.
        if(friends.length>0 && selectListener == null) {
            friendList.addListener(selectListener = new FriendSelectListener(this, sideTable, this, getId()));
        }
    }
}
