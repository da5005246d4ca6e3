/*
 * Scales effects by a tile's distance from the player and holds web socket listener callbacks,
 * along with a factory for socket clients. The static helpers read the player's center in tiles
 * from MainGame on every call. When there is no player they fall back to the origin or to the raw
 * coordinate. The listener callbacks each return false.
 */
package maven;

import com.badlogic.gdx.math.Vector2;
import com.lantalio.helmo.tools.StaticTools;

public class PlayerProximity implements WebSocketListener {
    private GameMap map;

    /**
     * Installs the {@code Factory} implementation for {@code WebSocketClient} instances.
     */
    public static void installFactory()
    {
        // Replaces the global WebSockets factory, so clients created after this call are
        // SocketConnection instances.
        WebSockets.factory = new SocketFactory();
    }

    /**
     * Implementation of the {@code Factory} interface that creates
     * {@code WebSocketClient} instances.
     */
    public static final class SocketFactory implements WebSockets.Factory
    {
        protected SocketFactory () {
        }

        /**
         * Creates a new {@code SocketConnection} with the given name.
         */
        @Override
        public final WebSocketClient create(String name) {
            // Each call builds a new connection under the given name.
            return new SocketConnection(name);
        }
    }

    public PlayerProximity()
    {
    }

    @Override
    public boolean onOpen() {
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onMessage(String text) {
        return false;
    }

    @Override
    public boolean onError(Throwable e) {
        return false;
    }

    public PlayerProximity(GameMap map)
    {
        this.map = map;
    }

    /**
     * Uses the origin (0,0) when no player exists. It truncates each axis difference to int and
     * passes the sum of squares to StaticTools.imperfectSqrt. For example, a player at (3,4) and a
     * tile at (0,0) give a sum of 25.
     */
    private static float distanceToPlayer (final int x, final int y) {
        Vector2 playerLoc = new Vector2(0,0);
        if (!(MainGame.getInstance().getPlayerState().getPlayer() == null))
            playerLoc = MainGame.getInstance().getPlayerState().getPlayer().getCenterInTiles();
        int xv = (int) (playerLoc.x - x);
        int yv = (int) (playerLoc.y - y);
        return StaticTools.imperfectSqrt((xv * xv) + (yv * yv));
    }

    /**
     * Gives full strength within 2 tiles, zero beyond 50, and 2/distance in between. For example,
     * a distance of 10 gives 1/(10/2) = 0.2. At exactly 2 the result is 1, and at 50 it is 0.04.
     */
    public static float getFalloff (final int x, final int y) {
        float distance = distanceToPlayer(x, y);
        if (distance > 50) return 0;
        if (distance < 2) return 1;
        return 1 / (distance / 2);
    }

    /**
     * Maps the tile's horizontal offset from the player into -1..1, clamping beyond 50 tiles. For
     * example, 25 tiles to the right gives 0.5. Without a player, the raw x is used as the offset.
     */
    public static float getHorizontalOffset (int x) {
        int value = x;
        if (!(MainGame.getInstance().getPlayerState().getPlayer() == null))
            value = (int) (x - MainGame.getInstance().getPlayerState().getPlayer().getCenterInTiles().x);
        if (value < -50) return -1; if (value > 50) return 1; return value / 50f;
    }

}
