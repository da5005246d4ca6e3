/*
 * Drives the locally controlled player. applyMoveCommand turns input, or the next path node, into
 * a one-tile step, checks it against map collisions, queues it in pendingMoves and sends it.
 * update then animates the sprite from lastTileX/lastTileY to tileX/tileY. handlePacket takes
 * type-20 position packets, drops acknowledged moves and snaps the player to the server tile when
 * it differs from the predicted one. The two methods are linked by dir: a step starts only while
 * dir is negative, and update sets it back to -1 when the step finishes.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.lantalio.helmo.tools.StaticTools;

import java.util.HashMap;
import java.util.Random;

public final class LocalPlayer extends PlayerCharacter implements PacketHandler 
{
    private float idleTimer = 0;
    //===============================
    // Campos relacionados ao movimento
    //===============================
    private MoveCommandList pendingMoves;
    //Estado local de inputs (UP, LEFT, DOWN, RIGHT) usado para calcular direção
    private boolean[] inputs;
    //Velocidade atual do personagem local
    private float walkSpeed;
    //Hash interno para validar integridade da velocidade
    private String speedHash = "";
    //Posição autoritativa recebida do servidor
    private Vector2 serverPos;
    //Gerador de números aleatórios
    private Random random;
    //Acumulador de deltaTime desde o último update do servidor
    private float moveElapsed = 0;
    private float totalTime = 0;
    private boolean hasPendingStop = false;
    private boolean blocked = false;
    private boolean forceSync = false;
    //Último código de input enviado ao servidor (evita spam de pacotes idênticos)
    private String lastSentCode = "";
    private String lastDebugCode = "";
    private float fallTimer = 0;
    private float stallTimer = 0;
    public boolean moving = false;
    private boolean pathBlocked = false;
    private int targetMode = 0;
    private int combatMode = 0;
    private int stance = 0;
    /**
     * -1 means no step is running; 0 down, 1 up, 2 right, 3 left and 4 to 7 the diagonals are set
     * by applyMoveCommand, and update animates while the value is non-negative.
     */
    private int dir = -1;

    //Hash Notify Type 20
    private int hashCounter = 0;
    private boolean hasWarned = false;
    private float stepTime = 0f;
    private long lastStepSentTime = 0L;
    /**
     * Counts consecutive combat commands where the target was 25 or more tiles away or on another
     * map; once it passes 20, the target is cleared.
     */
    private int blockedTicks = 0;
    private HashMap<String, Boolean> flags;

    @Override
    public final void initialize(EntityData data, GameMap map, EntityType eType)
    {
        super.initialize(data, map, eType);
        pendingMoves = new MoveCommandList();
        // Nine slots, matching the nine-digit code built from them; only slots 0 to 3 (up, left,
        // down, right) decide direction.
        inputs = new boolean[9];
        animator.play("default");
        setSpeed(data.getFloat("pSpeed", eType.getSpeed()));
        random = new Random(data.getInt("seed", 0));
        dead = data.getBoolean("dead", false);
        skull = data.getString("sku", "");
        // The logical tile is copied, then scaled by 16 to give the pixel position; for example,
        // tile (3,5) gives (48,80).
        serverPos = new Vector2(location.pos);
        flags = new HashMap<String, Boolean>();

        //Sincroniza posição visual com posição autoritativa do servidor
        location.position = new Vector2(serverPos.x * 16f, serverPos.y * 16f);
        //Sincroniza tile lógica com posição visual
        tileX = (int)serverPos.x;
        tileY = (int)serverPos.y;
        // Registration lets handlePacket receive server packets; dispose unregisters.
        MainGame.getInstance().getDataManager().addPacketHandler(this);
        active = true;
    }

    @Override
    public final void dispose()
    {
        MainGame.getInstance().getDataManager().removePacketHandler(this);
        super.dispose();
    }

    @Override
    public final void update(float deltaTime)
    {
        super.update(deltaTime);

        if (MainGame.getInstance().getSceneManager().getCurrentScreen() instanceof GameScreen)
        {
            GameScreen screen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
            if (screen != null)
            {
                if (!dead)
                {
                    if (dir >= 0) //Moving
                    {
                        // A stepTime of 0 marks the first frame of a step, so the walk animation
                        // and footstep refresh happen once per tile rather than every frame.
                        if (stepTime == 0) //New anim sequency?
                        {
                            if (animator.canPlayWalk())
                                animator.play("walk");
                            else
                                animator.queue("walk");

                            FootstepPlayer.updateAllSounds();
                            screen.cleanup();
                        }

                        float speed = walkSpeed;
                        // lastTileX and lastTileY hold the tile the step started from; shifting by 4
                        // multiplies by 16 to get pixels.
                        Vector2 origin = new Vector2(lastTileX << 4, lastTileY << 4);
                        Vector2 tile = new Vector2(tileX << 4, tileY << 4);

                        // With no facing yet, the facing is derived from the step's start and end
                        // tiles; identical tiles give null, hence the DOWN fallback.
                        if (location.direction == null)
                        {
                            location.direction = directionBetween((int)origin.x, (int)origin.y, (int)tile.x, (int)tile.y);

                            if (location.direction == null)
                                location.direction = Direction.DOWN;
                        }

                        // Dividing by DIAGONAL_LENGTH lowers the speed, which lengthens the
                        // duration computed below for a diagonal tile.
                        if (location.direction.isDiagonal())
                            speed /= (float) DIAGONAL_LENGTH;

                        stepTime += deltaTime;
                        // The duration is the time to cross 16 pixels. With walkSpeed 64 it is
                        // 1/(64/16) = 0.25 s, so a stepTime of 0.1 gives elapsed 0.4 and the
                        // sprite sits 40% of the way to the target tile.
                        float duration = (1f / (speed / 16f));
                        float elapsed = Math.min(stepTime / duration, 1f);
                        Vector2 p = origin.lerp(tile, elapsed);
                        location.position.set(p);
                        // Resetting dir to -1 lets the next applyMoveCommand start a step. The
                        // sprite is snapped to the exact tile and the idle animation is played
                        // only when no further walking is pending, so chained steps run on without
                        // a stop.
                        if (elapsed >= 1f)
                        {
                            dir = -1;
                            stepTime = 0;
                            screen.getControls().forceUpdate();

                            if (!isWalking())
                            {
                                animator.play("default");
                                location.position.set(tileX << 4, tileY << 4);
                            }
                        }
                    }
                    else if (!isWalking())
                    {
                        if (animator.canPlayDefault())
                            animator.play("default");
                        else
                            animator.queue("default");
                    }
                }
            }
        }

        // Acumula o tempo decorrido
        totalTime += deltaTime;
        moveElapsed += deltaTime;

        // Stats are copied from PlayerInfo every frame, so any value written to these fields
        // elsewhere is overwritten here.
        health = MainGame.getInstance().getPlayerInfo().getHealth();
        maxHealth = MainGame.getInstance().getPlayerInfo().getMaxHealth();
        mana = MainGame.getInstance().getPlayerInfo().getMana();
        maxMana = MainGame.getInstance().getPlayerInfo().getMaxMana();
        experience = MainGame.getInstance().getPlayerInfo().getExperience();
        maxExperience = MainGame.getInstance().getPlayerInfo().getMaxExperience();
        minExperience = MainGame.getInstance().getPlayerInfo().getMinExperience();
        // idleTimer counts down to zero and is clamped there.
        if (idleTimer >= 0)
        {
            idleTimer -= deltaTime;
            if (idleTimer < 0)
                idleTimer = 0;
        }
    }

    @Override
    protected final void drawBody(SpriteBatch sb)
    {
        super.drawBody(sb);
    }

    public final synchronized void applyMoveCommand(MoveCommand message)
    {
        // Commands are dropped while dead, alwaysRender is set, or the player state is fastFade or
        // active. They are also dropped when idleTime is non-zero and 4000 ms or more have passed
        // since it.
        if (alwaysRender || dead || MainGame.getInstance().getPlayerState().fastFade || MainGame.getInstance().getPlayerState().active)
            return;
        if (!(MainGame.getInstance().idleTime == 0 || (System.currentTimeMillis() - MainGame.getInstance().idleTime < 4000)))
            return;

        boolean[] before = new boolean[inputs.length];

        for (int i = 0; i < inputs.length; i++)
            before[i] = inputs[i];

        inputs = message.parse();
        boolean[] resolved = inputs;

        // In combatMode 1, pressing a direction while a target is selected triggers the screen's
        // follow click.
        if (combatMode == 1)
        {
            if (hasDirectionInput() && getTarget() != null)
            {
                GameScreen screen = (GameScreen) MainGame.getInstance().getSceneManager().getCurrentScreen();
                screen.triggerFollowClick();
            }
        }

        // A manual direction while no step is running cancels the current path. Otherwise a
        // non-zero combatMode chases the target: from (10,10) to a target at (30,12) on the same
        // map the Chebyshev distance is 20, below 25, so PlayerState.moveTo is called.
        if (getInputDirection() != null && path != null && dir < 0)
            path.clearAll();
        else if (combatMode != 0)
        {
            GameObject obj = getTarget();

            if (obj != null)
            {
                int sx = (int)getTileXFloat();
                int sy = (int)getTileYFloat();
                int ex = (int)obj.getTileXFloat();
                int ey = (int)obj.getTileYFloat();

                String sMap = getLocation().getMap().getName();
                String eMap = obj.getLocation().getMap().getName();

                if (GameMap.chebyshevDistance(sx, sy, ex, ey) < 25 && sMap.equals(eMap))
                {
                    MainGame.getInstance().getPlayerState().moveTo(ex, ey, obj);
                    blockedTicks = 0;
                }
                else
                {
                    blockedTicks++;
                }

                if (blockedTicks > 20)
                    clearTarget();
            }
        }
        else
        {
            GameObject obj = null;

            if (obj != null && (combatMode != 1 || getTarget() == null))
            {
                int sx = (int)getTileXFloat();
                int sy = (int)getTileYFloat();
                int ex = (int)obj.getTileXFloat();
                int ey = (int)obj.getTileYFloat();

                String sMap = getLocation().getMap().getName();
                String eMap = obj.getLocation().getMap().getName();

                GameMap.chebyshevDistance(sx, sy, ex, ey);
                boolean sameMap = sMap.equals(eMap);

                if (path == null || path.getLength() <= 1)
                {

                    clearFollow();

                    if (sameMap)
                    {
                        MainGame.getInstance().getDataManager().send(new ItemModPacket(obj.getId(), true, targetMode));
                    }

                }
            }
        }

        // When a path exists and no step is running, its first node replaces the four directional
        // slots and is removed from the path. The code is then rebuilt as one digit per slot in
        // slot order.
        if (path != null && path.getLength() > 0 && dir < 0)
        {
            inputs[0] = false;
            inputs[1] = false;
            inputs[2] = false;
            inputs[3] = false;

            Direction next = directionBetween(tileX, tileY, path.getX(0), path.getY(0));
            path.remove(0);

            if (next != null)
            {
                switch (next)
                {
                    case UP:
                        inputs[0] = true;
                        break;

                    case UP_LEFT:
                        inputs[0] = true;
                        inputs[1] = true;
                        break;

                    case UP_RIGHT:
                        inputs[0] = true;
                        inputs[3] = true;
                        break;

                    case DOWN:
                        inputs[2] = true;
                        break;

                    case DOWN_LEFT:
                        inputs[2] = true;
                        inputs[1] = true;
                        break;

                    case DOWN_RIGHT:
                        inputs[2] = true;
                        inputs[3] = true;
                        break;

                    case LEFT:
                        inputs[1] = true;
                        break;

                    case RIGHT:
                        inputs[3] = true;
                        break;

                    default:
                        break;
                }
            }

            String code = "";
            for (int i = 0; i < inputs.length; i++)
                code += inputs[i] ? 1 : 0;

            message.code = code;
            resolved = inputs;
        }

        // tx/ty start at -1 so a command that never becomes a step carries no target tile.
        message.tx = -1;
        message.ty = -1;

        // --- Attempt to send message to server ---
        if (!message.code.equals(lastSentCode))
        {
            if (!message.code.equals("000000001"))
            {
                MainGame.getInstance().getDataManager().send(message);
            }
            lastSentCode = message.code;
        }

        Direction input = getInputDirection();
        int nextDir = dir;

        // A new step starts only when there is input or a path and no step is running. UP
        // increases tileY and DOWN decreases it.
        if (isWalking() && dir < 0)
        {
            // While inputs[6] is set, the facing is left unchanged during the step.
            if (!inputs[6])
                if (input != null) location.direction = input;

            moving = true;

            // The old tile is kept for update's interpolation and as the rollback target if the
            // new tile collides.
            lastTileX = tileX;
            lastTileY = tileY;

            if (input != null)
            {
                switch (input)
                {
                    case UP:
                        nextDir = 1;
                        tileY++;
                        break;
                    case DOWN:
                        nextDir = 0;
                        tileY--;
                        break;
                    case LEFT:
                        nextDir = 3;
                        tileX--;
                        break;
                    case RIGHT:
                        nextDir = 2;
                        tileX++;
                        break;
                    case UP_LEFT:
                        nextDir = 4;
                        tileY++;
                        tileX--;
                        break;
                    case UP_RIGHT:
                        nextDir = 5;
                        tileY++;
                        tileX++;
                        break;
                    case DOWN_LEFT:
                        nextDir = 6;
                        tileY--;
                        tileX--;
                        break;
                    case DOWN_RIGHT:
                        nextDir = 7;
                        tileY--;
                        tileX++;
                        break;
                }
            }

            // If any collision rect at the new tile collides, the old tile is restored and the
            // step is cancelled.
            for (CollisionRect rect : getRectsAt(new Vector2(tileX, tileY)))
            {
                if (location.getMap().collidesAt(rect, tileX, tileY, this))
                {
                    nextDir = -1;
                    tileX = lastTileX;
                    tileY = lastTileY;
                }
            }

            // The entity is removed and re-added around the change of pos, so the map registers it
            // at its new tile.
            if (nextDir >= 0)
            {
                MainGame.getInstance().getPlayerState().getMap().removeEntity(this);
                location.pos.set(tileX, tileY);
                MainGame.getInstance().getPlayerState().getMap().addEntity(this);
            }

            if (nextDir == -1)
            {
                message.x = -1;
                message.y = -1;

                moving = false;
            }
            else
            {
                message.tx = tileX;
                message.ty = tileY;

                // The step stays in pendingMoves until a type-20 packet acknowledges its id. This
                // send happens regardless of the code comparison above, so every accepted step
                // reaches the server.
                pendingMoves.add(message);
                lastStepSentTime = System.currentTimeMillis();
                MainGame.getInstance().getDataManager().send(message);
            }
            // Set after the branch, so a blocked step leaves tx/ty holding the unchanged tile.
            message.tx = tileX;
            message.ty = tileY;
            dir = nextDir;
            stepTime = 0;
        }
        else
        {
            message.x = -1;
            message.y = -1;
        }
    }

    /**
     * Moves the location at once, but sets dir to 0 with the old tile in lastTileX/lastTileY, so
     * update then animates a step from the old tile to the new one.
     */
    public final void teleportTo(int _x, int _y)
    {
        Direction potential = directionBetween(tileX, tileY, _x, _y);

        getLocation().getMap().removeEntity(this);
        getLocation().set(_x, _y, potential);
        getLocation().getMap().addEntity(this);

        lastTileX = tileX;
        lastTileY = tileY;
        // dir 0 plus the old tile in lastTileX/lastTileY makes update() animate a step from the old
        // tile to the new one.
        dir = 0;
        tileX = _x;
        tileY = _y;
    }

    @Override
    public void onPlaced()
    {
        FootstepPlayer.updateAllSounds();
    }

    @Override
    public final boolean isWalking()
    {
        // A pending path counts as walking even with no keys held, which lets applyMoveCommand
        // keep stepping along it.
        return hasAnyInput(inputs) || (path != null && path.getLength() > 0);
    }

    private static boolean hasAnyInput(boolean[] in)
    {
        return in[0] || in[1] || in[2] || in[3];
    }

    public final boolean hasDirectionInput()
    {
        return inputs[0] || inputs[1] || inputs[2] || inputs[3];
    }

    //Converte inputs e a direção do passo atual para Direction
    private Direction getInputDirection()
    {
        // The direction of the current step also counts, so mid-step with keys released a dir of 1
        // still reports UP. Diagonals need slot 0 or 2 together with 1 or 3, and when up and down
        // are both held, up wins.
        if (inputs[0] || dir == 1)
        {
            if (inputs[1])
                return Direction.UP_LEFT;
            else if (inputs[3])
                return Direction.UP_RIGHT;
            else
                return Direction.UP;
        }
        else if (inputs[2] || dir == 0)
        {
            if (inputs[1])
                return Direction.DOWN_LEFT;
            else if (inputs[3])
                return Direction.DOWN_RIGHT;
            else
                return Direction.DOWN;
        }
        else if (inputs[1])
            return Direction.LEFT;
        else if (inputs[3] || dir == 3)
            return Direction.RIGHT;

        return null;
    }

    @Override
    public final void onReset()
    {
        // Clears the step and path state so no movement carries over.
        idleTimer = 0f;
        dir = -1;
        if (path != null)
            path.clearAll();
    }

    @Override
    public final float getSpeed()
    {
        return walkSpeed;
    }

    /**
     * The hash is recomputed on every legitimate speed change, so handlePacket can later detect a
     * walkSpeed changed by other means.
     */
    private void setSpeed(float _speed)
    {
        walkSpeed = _speed;
        // The hash is recomputed on every speed change made through here.
        speedHash = StaticTools.gerarHash(String.valueOf(walkSpeed));
    }

    public final void setCombatMode(int mode)
    {
        combatMode = mode;
    }

    public final void setTargetMode(int mode)
    {
        targetMode = mode;

        // With no target, an empty id is sent, so the server still learns the new mode.
        if (getTarget() != null)
            MainGame.getInstance().getDataManager().send(new ItemModPacket(getTarget().getId(), false, targetMode));
        else
            MainGame.getInstance().getDataManager().send(new ItemModPacket("", false, targetMode));
    }

    public final int getTargetMode()
    {
        return targetMode;
    }

    public final void setStance(int type)
    {
        stance = type;
        // The stance is sent to the server immediately on each call, even if it is unchanged.
        MainGame.getInstance().getDataManager().send(new ModifierPacket(stance));
    }

    @Override
    public final String toString()
    {
        return displayName;
    }

    @Override
    public final void applyProperties(EntityData data)
    {
        // A missing pSpeed keeps the current walkSpeed but still passes through setSpeed, which
        // refreshes the hash.
        setSpeed(data.getFloat("pSpeed", walkSpeed));
        super.applyProperties(data);
    }

    @Override
    public final synchronized boolean handlePacket(Packet packet)
    {
        // Every 10th type-20 packet recomputes the hash of walkSpeed. If it no longer matches
        // speedHash while the scene manager's state is 1, the game switches to the login screen.
        if (packet.packetType == 20)
        {
            hashCounter++;

            if (hashCounter >= 10)
            {
                hashCounter = 0;

                String test = StaticTools.gerarHash(String.valueOf(walkSpeed));
                if (!test.equals(speedHash))
                    if (MainGame.getInstance().getSceneManager().getState() == 1)
                        MainGame.getInstance().getSceneManager().setScreen(new LoginScreen("Suspected use of illegal software!"));
            }

            // Position packets are ignored, and reported unhandled, while the player state isn't
            // ready or is active.
            if (!MainGame.getInstance().getPlayerState().isReady() || MainGame.getInstance().getPlayerState().active)
                return false;

            moving = false;
            EntityPositionPacket epp = (EntityPositionPacket) packet;
            // The match is looked up before removeUpTo discards every pending move up to this id,
            // including the match itself.
            MoveCommand match = pendingMoves.findById(epp.id);
            serverPos = new Vector2(epp.x, epp.y);

            pendingMoves.removeUpTo(epp.id);
            moveElapsed = 0f;

            // Correction happens only when the server tile differs from the matched move's
            // predicted tile and x isn't -1. For example, if the prediction was (6,5) and the
            // server says (5,5), the step is cancelled and the sprite is placed at (80,80).
            if (serverPos != null && match != null && (serverPos.x != match.tx || serverPos.y != match.ty) && serverPos.x != -1)
            {
                dir = -1;

                MainGame.getInstance().getPlayerState().getMap().removeEntity(this);
                location.pos.set(serverPos.x, serverPos.y);
                MainGame.getInstance().getPlayerState().getMap().addEntity(this);
                location.position.set(serverPos.x * 16f, serverPos.y * 16f);
                tileX = (int) serverPos.x;
                tileY = (int) serverPos.y;

                // The remaining unacknowledged commands are parsed in order, so inputs ends up
                // holding the last one's state.
                for (MoveCommand em : pendingMoves.copy())
                {
                    inputs = em.parse();
                }
            }
            else
                return true;
            return true;
        }
        return false;
    }
}
