/*
 * Click handler for a friend's delete button: it sends a "remove" request carrying the friend's
 * name under "friendInvited", addressed with the friends window's id so the reply reaches that
 * window.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.HashMap;

final class FriendDeleteListener extends ClickListener { FriendDeleteListener(FriendSelectListener selectListener, String friendName) { this.selectListener = selectListener;this.friendName = friendName;}private String friendName;private FriendSelectListener selectListener;public final void clicked(InputEvent inputEvent, float x, float y) {HashMap hashMap = new HashMap();hashMap.put("friendInvited", this.friendName);MainGame.getInstance().getDataManager().send(new ServerRequest(this.selectListener.windowId, "remove", hashMap));super.clicked(inputEvent,x,y);}}
