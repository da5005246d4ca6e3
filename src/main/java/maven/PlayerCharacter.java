/*
 * A moving creature for players that carries appearance, party, skull, guild and friend data for
 * CreatureRenderer to draw. initialize reads the full state from short property keys (voc, out,
 * mou, sku, lP, mP) and attaches the renderer as a behavior, while applyProperties applies partial
 * updates under longer keys (vocation, outfit, mount, skull, leaderParty, memberParty) and keeps
 * the current value for any absent key. drawWalkingCreature is a static helper that draws a
 * walking figure from ids alone, without an instance.
 */
package maven;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.lantalio.helmo.tools.StaticTools;

import java.util.ArrayList;
import java.util.Collections;

public class PlayerCharacter extends MovingCreature
{
    CreatureRenderer displayRenderer;
    protected float mana;
    protected float maxMana;
    protected long experience;
    protected long maxExperience;
    protected long minExperience;
    private String level = "";
    private GameObject target = null;
    private GameObject followTarget = null;
    private String vocation;
    private Outfit outfit;
    private MountType mount;
    private Color[] colors;
    private int[] colorIds;
    private boolean partyLeader;
    private boolean partyMember;
    private int partyId;
    protected String skull;
    private String patternId;
    private GuildEmblem guildTag;
    private String promo;
    private OutfitSelection appearance;
    private ArrayList<String> friendNames;

    @Override
    public void initialize(final EntityData props, final GameMap world, final EntityType type)
    {
        super.initialize(props, world, type);
        vocation = props.getString("voc", "-1");
        outfit = Outfit.getById(props.getString("out", "citizen"));
        mount = MountType.getById(props.getString("mou", ""));
        skull = props.getString("sku","");
        partyLeader = props.getBoolean("lP", false);
        partyMember = props.getBoolean("mP", false);
        partyId = props.getInt("pId", 0);
        patternId = props.getString("pat", "0");
        // pSpeed, when present, replaces the speed set by the superclass.
        speed = props.getFloat("pSpeed", speed);
        promo = props.getString("promo", "0");
        level = props.getString("lv", level);
        colors = new Color[5];
        // The default colors string holds five ids, the count setColorIds reads.
        setColorIds(StaticTools.getJson().fromJson(int[].class, props.getString("colors", "[-1,-1,-1,-1,-1]")));
        guildTag = new GuildEmblem();
        guildTag.parse(props.getString("guild", ""));
        // appearance is built from out with an empty default, while the outfit field defaults to
        // citizen; getOutfit reads from appearance.
        appearance = new OutfitSelection(props.getString("out", ""));
        friendNames = new ArrayList<String>();
        // A missing or empty yList leaves one empty-string entry, since splitting an empty string
        // yields one empty element.
        Collections.addAll(friendNames, props.getString("yList", "").split("\\|"));
        // The renderer stores the parsed item array; getDisplayInventory reads it back from there.
        displayRenderer = new CreatureRenderer(this, StaticTools.getJson().fromJson(Item[].class, props.getString("displayInventory", "")));
        behaviors.add(displayRenderer);
    }

    @Override
    public final boolean isMovable()
    {
        return true;
    }

    @Override
    public final boolean isSelectable()
    {
        return true;
    }

    public final Item[] getDisplayInventory()
    {
        return displayRenderer.getItems();
    }

    @Override
    public void applyProperties(EntityData props)
    {
        speed = props.getFloat("speed", speed);
        maxHealth = props.getFloat("maxHealth", maxHealth);
        vocation = props.getString("vocation", vocation);
        level = props.getString("lv", level);

        if (props.doesPropertyExist("outfit"))
        {
            String outfitKey = props.getString("outfit","");
            
            outfit = Outfit.getById(outfitKey);
            // Both the outfit field and appearance are reloaded from the same key.
            appearance.load(outfitKey);
        }

        if(props.doesPropertyExist("mount"))
        {
            mount = MountType.getById(props.getString("mount", ""));
        }
        
        if (props.doesPropertyExist("colors"))
        {
            // A new colors value must hold at least five ids, or setColorIds throws.
            setColorIds(StaticTools.getJson().fromJson(int[].class, props.getString("colors", "")));
        }
        
        skull = props.getString("skull", skull);

        if (props.doesPropertyExist("yList"))
        {
            // A new yList replaces the whole friend list rather than adding to it.
            friendNames.clear();
            Collections.addAll(friendNames, props.getString("yList", "").split("\\|"));
        }

        if (props.doesPropertyExist("guild"))
        {
            guildTag.parse(props.getString("guild", ""));
        }

        partyLeader = props.getBoolean("leaderParty", partyLeader);
        partyMember = props.getBoolean("memberParty", partyMember);
        partyId = props.getInt("pId", partyId);
        
        if (props.doesPropertyExist("health"))
        {
            // The current screen must be a GameScreen or null, or the cast throws; a health change
            // passes this creature to refreshIfNear.
            GameScreen gs = (GameScreen)MainGame.getInstance().getSceneManager().getCurrentScreen();
            
            if (gs != null)
            { 
                gs.getTargetManager().refreshIfNear(this);
            }
        }
        
        // MovingCreature's applyProperties runs last and reads speed and pSpeed again.
        super.applyProperties(props);
    }
    
    /**
     * Draws a walking figure at the given size from the outfit and mount ids and the tints alone;
     * x and y are truncated to whole pixels.
     */
    public static void drawWalkingCreature(final Batch batch, Direction direction, boolean moving, float x, float y, float stateTime, String outfitId, String mountId, Color[] tints, float width, float height)
    {
        int ix = (int)x;
        int iy = (int)y;
        // Outfit id has the form "name|addon"
        String[] outfitStyle = outfitId.split("\\|");
        String outfitName = outfitStyle[0];
        // The id must contain a bar, or outfitStyle[1] throws; "knight|true" gives outfit knight
        // with the addon_ prefix, while any other second part gives none.
        String addon = Boolean.parseBoolean(outfitStyle[1]) ? "addon_" : "";

        if (mountId != null && !mountId.equals(""))
        {
            final MountType mount = MountType.getById(mountId);
            float riderRuntime = Outfit.getById(outfitName).getEntityAnimation(addon + "mount_walk").getTotalRuntime();
            float mountRuntime = mount.getEntityAnimation("walk").getTotalRuntime();
            // Each animation's frame duration is set to its own total runtime.
            Outfit.getById(outfitName).getEntityAnimation(addon + "mount_walk").setFrameDuration(riderRuntime);
            mount.getEntityAnimation("walk").setFrameDuration(mountRuntime);

            // The mount goes under the rider unless it faces down with drawOrder 1, where the
            // rider is drawn first.
            if (!direction.isDown() || mount.drawOrder != 1)
            {
                batch.draw(mount.getAnimationFrame("walk", direction, stateTime, 0), ix, iy, width, height);
                // The rider is raised by five times the mount's y offset.
                batch.draw(Outfit.getById(outfitName).getAnimationFrame(addon + "mount_walk", direction, stateTime, 0), ix, iy + (mount.getOffsetY() * 5), width, height);

                // The base frame is layer 0; tints[i] colours layer i + 1, and the colour is reset
                // to white afterwards.
                for (int i = 0; i < tints.length; i++)
                {
                    batch.setColor(tints[i]);
                    batch.draw(Outfit.getById(outfitName).getAnimationFrame(addon + "mount_walk", direction, stateTime, i + 1), ix, iy + (mount.getOffsetY() * 5), width, height);
                }

                batch.setColor(1f, 1f, 1f, 1f);
            }
            else
            {
                batch.draw(Outfit.getById(outfitName).getAnimationFrame(addon + "mount_walk", direction, stateTime, 0), ix, iy + (mount.getOffsetY() * 5), width, height);

                for (int i = 0; i < tints.length; i++)
                {
                    batch.setColor(tints[i]);
                    batch.draw(Outfit.getById(outfitName).getAnimationFrame(addon + "mount_walk", direction, stateTime, i + 1), ix, iy + (mount.getOffsetY() * 5), width, height);
                }

                batch.setColor(1f, 1f, 1f, 1f);
                batch.draw(mount.getAnimationFrame("walk", direction, stateTime, 0), ix, iy, width, height);
            }
        }
        else
        {
            // Without a mount, walk frames last a fixed 0.3.
            Outfit.getById(outfitName).getEntityAnimation(addon + "walk").setFrameDuration(0.3f);
            batch.draw(Outfit.getById(outfitName).getAnimationFrame(addon + "walk", direction, stateTime, 0), ix, iy, width, height);

            for (int i = 0; i < tints.length; i++)
            {
                batch.setColor(tints[i]);
                batch.draw(Outfit.getById(outfitName).getAnimationFrame(addon + "walk", direction, stateTime, i + 1), ix, iy, width, height);
            }

            batch.setColor(1f, 1f, 1f, 1f);
        }
    }

    @Override
    public final int getMaxHealth()
    {
        // The float is truncated, so 99.9 reports 99.
        return (int)maxHealth;
    }
    
    @Override
    public final float getHealth()
    {
        return health;
    }

    public final float getMana()
    {
        return mana;
    }

    public final float getMaxMana()
    {
        return maxMana;
    }

    public final long getExperience()
    {
        return experience;
    }

    public final long getMaxExperience()
    {
        return maxExperience;
    }

    @Override
    public final String getVocation()
    {
        return vocation;
    }

    @Override
    public final OutfitSelection getAppearance()
    {
        return appearance;
    }

    @Override
    public final Outfit getOutfit()
    {
        return appearance.outfit;
    }

    @Override
    public final String getCharacterKey()
    {
        return appearance.serialize();
    }

    @Override
    public final MountType getMount()
    {
        return mount;
    }
    
    public final long getMinExperience()
    {
        return minExperience;
    }

    @Override
    public final GameObject getTarget()
    {
        return target;
    }

    public final void setTarget(GameObject other)
    {
        target = other;
    }

    public final void clearTarget()
    {
        target = null;
    }

    @Override
    public final GameObject getFollowTarget()
    {
        return null;
    }

    public final void clearFollow()
    {
        followTarget = null;
    }

    /**
     * Stores the ids as given and converts exactly the first five to colours; a shorter array
     * throws.
     */
    private void setColorIds(int[] colorIds)
    {
        this.colorIds = colorIds;
        colors[0] = StaticTools.getColor(colorIds[0]);
        colors[1] = StaticTools.getColor(colorIds[1]);
        colors[2] = StaticTools.getColor(colorIds[2]);
        colors[3] = StaticTools.getColor(colorIds[3]);
        colors[4] = StaticTools.getColor(colorIds[4]);
    }

    public final int[] getColorIds()
    {
        // Returns the array passed to setColorIds, not a copy.
        return colorIds;
    }

    @Override
    public final Color[] getTints()
    {
        // The array is the one setColorIds fills, indexed like the color ids.
        return colors;
    }

    @Override
    public final boolean isPartyLeader()
    {
        return partyLeader;
    }

    @Override
    public final boolean isPartyMember()
    {
        return partyMember;
    }

    @Override
    public final int getPartyId()
    {
        return partyId;
    }

    @Override
    public final String getSkull()
    {
        return skull;
    }

    @Override
    public final String getLevelText()
    {
        return level;
    }

    @Override
    public final String getTeam()
    {
        // The team is the pat value; CreatureRenderer treats "0", the default, as no team badge.
        return patternId;
    }

    @Override
    public final ArrayList getFriendNames()
    {
        // The live list is returned; CreatureRenderer checks it to decide who sees a yellow skull.
        return friendNames;
    }

    @Override
    public final GuildEmblem getGuildTag()
    {
        return guildTag;
    }
}
