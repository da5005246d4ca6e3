/*
 * Shows a player's profile from a server response and offers social actions on it. The constructor
 * lays out a scrolling content table above a footer. update clears the content and rebuilds the
 * name line, an optional guild line, an avatar preview and a button row whose buttons depend on
 * whether the profile is the local player's and on flags in the response. Each button sends a
 * ServerRequest carrying this window's id, a module name and an action map through the data
 * manager. setMsg puts a single server message in the footer.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.lantalio.helmo.tools.LM;
import com.lantalio.helmo.tools.QuickUi;

import java.util.HashMap;

public final class PlayerWindow extends DialogWindow {
    
    private Table contentTable;
    private Table footerTable;

    private ScrollPane contentScroll;

    /**
     * Each update reassigns these button fields to the buttons built for the latest response.
     */
    private TextButton tradeButton;
    private TextButton partyButton;
    private TextButton declinePartyButton;
    private TextButton friendButton;

    private int selectedIndex = -1;

    private String currentTab = "sell";

    /**
     * Last response passed to update; its data map supplies everything shown.
     */
    private ServerResponse playerData = null;

    private AvatarPreview outfitView;

    public PlayerWindow() {
        super("Player", 1.0f);

        setResizable(false);
        setBounds(0, 0, Gdx.graphics.getHeight(), Gdx.graphics.getWidth());
        setMovable(true);

        QuickUi.addCloseButtonToWindow(PlayerWindow.this);
        
        contentTable = new Table(getSkin());
        contentScroll = new ScrollPane(contentTable, getSkin());
        contentScroll.setFadeScrollBars(false);

        // The scrolling content area is fixed at 600 by 400, and the footer below it at 600 by 50;
        // pack then sizes the window around both.
        add(contentScroll).width(600f).height(400f);
        contentTable.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

        row();

        this.footerTable = new Table(getSkin());
        add(footerTable).pad(5f).width(600f).height(50f);
        footerTable.setBackground(new NinePatchDrawable(getSkin().getPatch("default-pane")));

        pack();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
    }

    @Override
    public void update(ServerResponse response) {
        this.playerData = response;

        // Every update rebuilds the content from scratch, so buttons built for an earlier response
        // are dropped.
        contentTable.clear();
        // The markup tag colours the promotion and vocation. The name, level, promo, vocation and
        // guild keys are read for every response.
        Label playerInfoLabel = new Label(playerData.data.get("name") + " Lv. " + playerData.data.get("level") 
                + " - [#FFD700]" + playerData.data.get("promo") + " " + playerData.data.get("vocation"), getSkin(), "default");
        
        // A non-empty guild adds a guild line under the name and moves the 90 gap below that line,
        // so the avatar sits the same distance under the text either way.
        if(!playerData.data.get("guild").equals("")){
            contentTable.add(playerInfoLabel).center();
            contentTable.row();
            // The guild value is split on '|' and fields 1 and 3 are used, so it needs at least
            // four fields: a|B|c|D reads "D of the B guild!".
            String[] guildInfo = playerData.data.get("guild").split("\\|");
            Label guildInfoLabel = new Label("[#FF6700]" + guildInfo[3] + " of the " + guildInfo[1] +" guild!", getSkin(), "default");
            contentTable.add(guildInfoLabel).center().padBottom(90f);
            contentTable.row();
        } else {
            contentTable.add(playerInfoLabel).center().padBottom(90f);
            contentTable.row();
        }

        // The preview gets an empty ten-slot item array, the viewed player's outfit string and the
        // local player's tints.
        outfitView = new AvatarPreview(new Item[10], true, playerData.data.get("outfit"),
                MainGame.getInstance().getPlayerState().getPlayer().getTints());
        contentTable.add(outfitView).width(150f).height(150f).center().padBottom(5f);
        contentTable.row();
        
        Table buttonTable = new Table(getSkin());
        
        // Every request below is addressed with this id and a module name, plus an action map.
        final String targetId = getId();
        final String playerName = playerData.data.get("name");
        
        TextButton friendsButton = new TextButton(LM.ui("friends"), getSkin());
        friendsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The list request still carries the viewed player's name as friendInvited.
                String module = "friends";
                HashMap<String,String> data = new HashMap<String, String>();
                data.put("friendAction", "list");
                data.put("friendInvited", playerName);
                MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                super.clicked(event, x, y);
            }
        });
        buttonTable.add(friendsButton).pad(2f);
        
        TextButton guildButton = new TextButton(LM.ui("guild"), getSkin());
        guildButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                String module = "guild";
                HashMap<String,String> data = new HashMap<String, String>();
                // The guild list request carries no player name.
                data.put("guildAction", "list");
                MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                super.clicked(event, x, y);
            }
        });
        buttonTable.add(guildButton).pad(2f);

        // The chat and friend buttons appear only when the viewed name differs, ignoring case,
        // from the local player's name.
        if (!playerName.equalsIgnoreCase(MainGame.getInstance().getPlayerInfo().getName())) {
            TextButton openChatButton = new TextButton(LM.ui("chat"), getSkin());
            openChatButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Assumes the current screen is a GameScreen; the window closes after the
                    // private chat opens.
                    GameScreen gameScreen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
                    gameScreen.getChatManager().openPrivateChat(playerName);
                    PlayerWindow.this.remove();
                    super.clicked(event, x, y);
                }
            });
            buttonTable.add(openChatButton).pad(2f);
        }

        if (!playerName.equalsIgnoreCase(MainGame.getInstance().getPlayerInfo().getName())) {
            // A friend value of 0 offers add and any other value offers remove; the key must be
            // present, since equals on a null value throws.
            if (playerData.data.get("friend").equals("0")) {
                friendButton = new TextButton(LM.ui("addFriend"), getSkin());
                friendButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        String module = "friends";
                        HashMap<String,String> data = new HashMap<String, String>();
                        data.put("friendAction", "add");
                        data.put("friendInvited", playerName);
                        MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                        super.clicked(event, x, y);
                    }
                });
            } else {
                friendButton = new TextButton(LM.ui("removeFriend"), getSkin());
                friendButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        String module = "friends";
                        HashMap<String,String> data = new HashMap<String, String>();
                        data.put("friendAction", "remove");
                        data.put("friendInvited", playerName);
                        MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                        super.clicked(event, x, y);
                    }
                });
            }
            buttonTable.add(friendButton).pad(2f);
        }
        
        // On your own profile the party buttons answer a pending invite (invited 1 gives accept
        // and decline) or, failing that, offer leave when inparty is 1; with neither, there is no
        // party button. Another player's profile offers only invite.
        if (playerName.equalsIgnoreCase(MainGame.getInstance().getPlayerInfo().getName())) {
            if (playerData.data.get("invited").equals("1")) {
                partyButton = new TextButton(LM.ui("acceptParty"), getSkin());
                partyButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        String module = "party";
                        HashMap<String,String> data = new HashMap<String, String>();
                        data.put("partyAction", "accept");
                        MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                        super.clicked(event, x, y);
                    }
                });
                buttonTable.add(partyButton).pad(2f);

                declinePartyButton = new TextButton(LM.ui("declineParty"), getSkin());
                declinePartyButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        String module = "party";
                        HashMap<String,String> data = new HashMap<String, String>();
                        data.put("partyAction", "decline");
                        MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                        super.clicked(event, x, y);
                    }
                });
                buttonTable.add(declinePartyButton).pad(2f);
            } else if (playerData.data.get("inparty").equals("1")) {
                partyButton = new TextButton(LM.ui("leaveParty"), getSkin());
                partyButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        String module = "party";
                        HashMap<String,String> data = new HashMap<String, String>();
                        data.put("partyAction", "leave");
                        MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                        super.clicked(event, x, y);
                    }
                });
                buttonTable.add(partyButton).pad(2f);
            }
        } else {
            partyButton = new TextButton(LM.ui("inviteParty"), getSkin());
            partyButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    String module = "party";
                    HashMap<String,String> data = new HashMap<String, String>();
                    data.put("partyAction", "invite");
                    data.put("partyInvited", playerName);
                    MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                    super.clicked(event, x, y);
                }
            });
            buttonTable.add(partyButton).pad(2f);
        }

        // Trade works the same way: your own profile shows an accept button only while
        // invitedTrade is 1, and another player's profile always gets an invite carrying that
        // player's name.
        if (playerName.equalsIgnoreCase(MainGame.getInstance().getPlayerInfo().getName())) {
            if (playerData.data.get("invitedTrade").equals("1")) {
                tradeButton = new TextButton("Open Trade", getSkin());
                tradeButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        String module = "trade";
                        HashMap<String,String> data = new HashMap<String, String>();
                        data.put("tradeAction", "accept");
                        MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                        super.clicked(event, x, y);
                    }
                });
                buttonTable.add(tradeButton).pad(2f);
            } 
        } else {
            tradeButton = new TextButton(LM.ui("trade"), getSkin());
            tradeButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    String module = "trade";
                    HashMap<String,String> data = new HashMap<String, String>();
                    data.put("tradeAction", "invite");
                    data.put("tradeInvited", playerName);
                    MainGame.getInstance().getDataManager().send(new ServerRequest(targetId, module,data));
                    super.clicked(event, x, y);
                }
            });
            buttonTable.add(tradeButton).pad(2f);
        }
        
        // The button row comes last, 40 units below the avatar.
        contentTable.add(buttonTable).padTop(40f);
    }

    @Override
    public void setMsg(String s) {
        // Replaces the footer with a single processed message label; earlier messages are not
        // kept.
        footerTable.clear();
        Label label = new Label(LM.processMessageString(s), getSkin());
        footerTable.add(label);
    }

}
