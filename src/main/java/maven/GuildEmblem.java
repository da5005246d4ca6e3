/*
 * Parses a pipe-separated guild string into id, name, owner and icon id, and derives a tag from
 * the name's capitalised initials. A nonzero icon id first takes a cached texture, then starts an
 * asynchronous download whose listener later replaces icon and clears tag. An empty string resets
 * every field.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.lantalio.helmo.tools.StaticTools;

public final class GuildEmblem {
    private String guildId;
    private String guildName;
    private String guildOwner;

    private String iconId = "0";
    public Texture icon = null;
    public String tag = "";

    public final void parse(String guild) {
        if (!guild.equals("")) {
            // Expects at least four fields, e.g. "7|Iron Wolves|someone|3"; fewer throws
            // ArrayIndexOutOfBoundsException.
            String[] guildVals = guild.split("\\|");
            guildId = guildVals[0];
            guildName = guildVals[1];
            guildOwner = guildVals[2];
            iconId = guildVals[3];
            loadIcon();
            buildTag();
        } else {
            guildId = "";
            guildName = "";
            iconId = "0";
            guildOwner = "";
            icon = null;
            tag = "";
        }
    }

    private void loadIcon() {
        // "0" means no icon, so neither the cache lookup nor the download happens.
        if (!iconId.equals("0")) {
            icon = MainGame.getInstance().getAssetManager().getTexture("guild_" + iconId);
            Net.HttpRequest httpGetRequest = new Net.HttpRequest("GET");
            httpGetRequest.setUrl("http://assets.example/game/data/guild/icon/" + StaticTools.splitToUnderLine(guildName) + ".png");
            Net.HttpResponseListener httpResponseListener = new IconDownloadListener(this);
            Gdx.net.sendHttpRequest(httpGetRequest, httpResponseListener);
        }
    }

    private void buildTag() {
        tag = "";
        String[] words = guildName.split(" ");
        for (int v = 0; v <= words.length - 1; v++) {
            // Takes the first character of each space-separated word, so "iron wolves" yields
            // "IW".
            tag = tag + words[v].substring(0, 1).toUpperCase();
        }
    }
}
