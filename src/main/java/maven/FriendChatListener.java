/*
 * Click handler for a friend's chat button: it opens a private chat with that friend through the
 * game screen's chat manager, then closes the window.
 */
package maven;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The removed window is the one the select listener was built with.
 */
final class FriendChatListener extends ClickListener { FriendChatListener(FriendSelectListener selectListener, GameScreen gameScreen, String friendName) { this.selectListener = selectListener;this.gameScreen = gameScreen;this.friendName = friendName;}private GameScreen gameScreen;private String friendName;private FriendSelectListener selectListener;public final void clicked(InputEvent inputEvent, float x, float y) {this.gameScreen.getChatManager().openPrivateChat(this.friendName);this.selectListener.parentWindow.remove();super.clicked(inputEvent,x,y);}}
