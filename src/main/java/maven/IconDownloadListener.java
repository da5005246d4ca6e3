/*
 * Receives a guild icon download and saves the body to a file. It then builds the texture on the
 * render thread, stores it on the emblem and clears the emblem's text tag. Failures and
 * cancellations are only logged.
 */
package maven;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

final class IconDownloadListener implements Net.HttpResponseListener {
    final GuildEmblem emblem;

    IconDownloadListener(GuildEmblem guildEmblem) {
        emblem = guildEmblem;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        FileHandle f;
        if(MainGame.mobile){
            // Mobile keeps one local file per emblem, so overlapping downloads for other emblems do
            // not overwrite each other's image.
            f = Gdx.files.local("guild_icon_" + System.identityHashCode(emblem) + ".png");
        }
        else{
            // Desktop writes each download to a fresh temporary file instead.
            f = FileHandle.tempFile("texture");
        }
        // The body is written here on the network callback thread; false overwrites the file
        // rather than appending to it.
        f.write(httpResponse.getResultAsStream(), false);
        // Creating a Texture needs the GL context, which only the render thread has, so that step
        // is posted there.
        Gdx.app.postRunnable(new Runnable() {
            private FileHandle file;
            private IconDownloadListener listener;
            {
                listener = IconDownloadListener.this;
                file = f;
            }
            @Override
            public final void run() {
                try {
                    listener.emblem.icon = new Texture(file);
                    listener.emblem.tag = "";
                } catch (Exception e) {}

            }
        });
    }

    @Override
    public final void failed(Throwable t) {
        Gdx.app.error("yourtag", "failed to load", t);
        System.out.println(t.getMessage());
    }

    @Override
    public final void cancelled() {
        Gdx.app.log("yourtag", "load cancelled");
    }
}
