/*
 * Runs when the friend list is clicked. If an entry is selected, it shows the friend's name in the
 * window's detail row and puts new chat and delete buttons in the side table, each with its own
 * listener bound to that name.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.lantalio.helmo.tools.LM;

/**
 * Each click replaces the previous buttons and their listeners. The name is the selected entry
 * with its first nine characters dropped, so entries must be at least nine characters long or
 * substring throws.
 */
final class FriendSelectListener extends ClickListener { FriendSelectListener(FriendsWindow friendsWindow, Table table, Window window, String id) { this.friendsWindow = friendsWindow; this.table = table; this.parentWindow = window; this.windowId = id;}private Table table;final Window parentWindow;final String windowId; private FriendsWindow friendsWindow;public final void clicked(InputEvent inputEvent, float x, float y) {if (this.friendsWindow.friendList.getSelected() == null) return;GameScreen gameScreen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();String friendName = this.friendsWindow.friendList.getSelected().substring(9, this.friendsWindow.friendList.getSelected().length());this.friendsWindow.detailTable.clear();this.friendsWindow.detailTable.add(new Label(LM.processMessageString(friendName), this.friendsWindow.getSkin(), "large"));this.table.clear();this.friendsWindow.chatButton = new TextButton(LM.ui("chat"), this.friendsWindow.getSkin());this.friendsWindow.chatButton.addListener(new FriendChatListener(this, gameScreen, friendName));this.table.add(this.friendsWindow.chatButton).width(80).height(50).center().padBottom(10).row();this.friendsWindow.deleteButton = new TextButton(LM.ui("delete"), this.friendsWindow.getSkin());this.friendsWindow.deleteButton.addListener(new FriendDeleteListener(this, friendName));this.table.add(this.friendsWindow.deleteButton).width(80).height(50).center();}}
