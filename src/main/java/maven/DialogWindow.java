/*
 * Base for server-driven dialog windows. create binds the window to a server id, a form type and a
 * screen, then hands the response to the subclass's update. Closing through remove tells the
 * server, detaches the window from the screen and unregisters resizing, so create must run before
 * remove.
 */
package maven;

import java.util.HashMap;

public abstract class DialogWindow  extends ScalableWindow{

    protected String id;
    protected FormFactory type;
    protected GameScreen gameScreen;

    public DialogWindow(String title){
        super(title, MainGame.getInstance().getUiSkin());
    }
    public DialogWindow(String title, float inset){
        super(title, MainGame.getInstance().getUiSkin(), inset);
    }

    public void create(ServerResponse serverResponse, FormFactory type, GameScreen gameScreen){
        id = serverResponse.id;
        this.type = type;
        this.gameScreen = gameScreen;
        // id is set before update runs, so subclasses can already use it while building their
        // content.
        update(serverResponse);
    }

    public abstract void update(ServerResponse serverResponse);

    public abstract void setMsg(String msg);

    @Override
    public boolean remove() {
        MainGame.getInstance().getDataManager().send(new ServerRequest(id, "close", new HashMap<String, String>()));
        gameScreen.removeWindow(this);
        return super.remove();
    }
    public String getId() {
        return id;
    }
    public GameScreen getGameScreen() {
        return gameScreen;
    }
    public FormFactory getType() {
        return type;
    }
}
