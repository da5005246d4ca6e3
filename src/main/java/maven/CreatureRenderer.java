/*
 * A behavior whose postRender draws a creature: the body, or mount and rider, with tinted layers,
 * then a party shield, skull, team badge and guild emblem above it. Nearly all state comes from
 * the owner's getters and from the MainGame singleton (preferences, assets, player state, lights),
 * so the owner must supply outfit, mount, tints and tags. The item array parsed from
 * displayInventory is only stored here and handed out through getItems.
 */
package maven;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.lantalio.helmo.tools.FontManager;
import com.lantalio.helmo.tools.StaticTools;

public final class CreatureRenderer extends ObjectBehavior
{
    private Item[] items;
    private FontManager fontManager;

    public CreatureRenderer(GameObject object, Item[] items)
    {
        super(object);
        this.items = items;
        fontManager = MainGame.getInstance().getFontManager();
    }

    @Override
    public final boolean preRender(SpriteBatch batch, boolean flipX)
    {
        // Draws nothing and returns true.
        return true;
    }

    @Override
    public final boolean postRender(SpriteBatch batch, boolean flipX)
    {
        World ps = MainGame.getInstance().getPlayerState();

        // A mirrored pass draws nothing.
        if (flipX)
        {
            return false;
        }

        // Invisible creatures are skipped, except the local player's own one, which is still
        // drawn.
        if (!owner.isVisible() && !owner.getName().equals(ps.getPlayer().getName()))
        {
            return false;
        }

        float x, y;
        int skullOffset = 0;
        // Screen position is the location plus the outfit offset, and yOffset also lifts the
        // figure vertically.
        x = owner.getLocation().getX() + owner.getOutfit().getOffsetX();
        y = owner.getLocation().getY() + owner.getOutfit().getOffsetY() + owner.yOffset;

        if (MainGame.getInstance().getPrefs().getAmbientLights())
        {
            // Each call with ambient lights enabled adds a new light at the owner's location plus
            // 8 in each axis.
            AmbientLight light = new AmbientLight(owner.getLocation().getX() + 8, owner.getLocation().getY() + 8, 360, false);
            MainGame.getInstance().getAmbientLights().arrayLights.add(light);
        }

        boolean mountEntity = owner.getMount() != null;
        Direction direction = owner.getDirection();
        String animName = owner.getAnimator().getAnimationName();
        float spriteTimer = owner.getAnimator().getStateTime();
        OutfitSelection out = owner.getAppearance();
        // The addon_ animation set is used only when the appearance is both hidden and frozen.
        boolean useAddon = out.hidden && out.frozen;
        String addon = useAddon ? "addon_" : "";
        // By default a frame lasts the animation's whole runtime; walking selectable creatures
        // override this.
        float playerSpeed = owner.getOutfit().getEntityAnimation(animName).getTotalRuntime();

        if (owner.isSelectable() && animName.equals("walk"))
        {
            // Walk frames shorten as speed rises: speed 100 and runtime 0.4 give 10 / (100 * 0.4)
            // = 0.25.
            playerSpeed = 10f / (owner.getSpeed() * owner.getOutfit().getEntityAnimation(animName).getTotalRuntime());
        }

        if (mountEntity)
        {
            float mountSpeed = 0f;

            // The mount follows the same speed rule as the rider.
            if (animName.equals("walk"))
            {
                mountSpeed = 10f / (owner.getSpeed() * owner.getMount().getEntityAnimation(animName).getTotalRuntime());
            }
            else
            {
                mountSpeed = owner.getMount().getEntityAnimation(animName).getTotalRuntime();
            }

            // The rider's frame duration starts equal to the mount's, so both animate in step.
            float riderSpeed = mountSpeed;
            float mountRuntime;

            // Mounts without an idle animation keep the rider's own timing
            if (!animName.equals("walk") && !owner.getMount().getIdleAnim())
            {
                riderSpeed = mountRuntime = owner.getOutfit().getEntityAnimation(animName).getTotalRuntime();
            }
            else
            {
                mountRuntime = owner.getMount().getEntityAnimation(animName).getTotalRuntime();
            }
            
            owner.getMount().getEntityAnimation(animName).setFrameDuration(mountSpeed);
            // A positive mountRuntime selects the rider's mount_walk frames whatever animName is;
            // otherwise mount_ plus animName is used.
            owner.getOutfit().getEntityAnimation(addon + "mount_" + (mountRuntime > 0 ? "walk" : animName)).setFrameDuration(riderSpeed);

            // The mount is drawn first, under the rider, unless the creature faces down and the
            // mount's drawOrder is 1, in which case the rider goes first and the mount covers it.
            if (!direction.isDown() || owner.getMount().drawOrder != 1)
            {
                batch.draw(owner.getMount().getAnimationFrame(animName, direction, spriteTimer, 0), x, y);
                batch.draw(owner.getOutfit().getAnimationFrame(addon + "mount_" + (mountRuntime > 0f ? "walk" : animName), direction, spriteTimer, owner.getStyle()), x, y + owner.getMount().getOffsetY());

                if (owner.isSelectable())
                {
                    // Each tint colours one extra layer, tints[i] on layer i + 1, above the base
                    // layer chosen by getStyle.
                    for (int i = 0; i < owner.getTints().length; i++)
                    {
                        batch.setColor(owner.getTints()[i]);
                        batch.draw(owner.getOutfit().getAnimationFrame(addon + "mount_" + (mountRuntime > 0f ? "walk" : animName), direction, spriteTimer, i + 1), x, y + owner.getMount().getOffsetY());
                    }

                    // Resetting to white keeps later draws in the batch untinted.
                    batch.setColor(1f, 1f, 1f, 1f);
                }
            }
            else
            {
                batch.draw(owner.getOutfit().getAnimationFrame(addon + "mount_" + (mountRuntime > 0f ? "walk" : animName), direction, spriteTimer, owner.getStyle()), x, y + owner.getMount().getOffsetY());

                if (owner.isSelectable())
                {
                    for (int i = 0; i < owner.getTints().length; i++)
                    {
                        batch.setColor(owner.getTints()[i]);
                        batch.draw(owner.getOutfit().getAnimationFrame(addon + "mount_" + (mountRuntime > 0f ? "walk" : animName), direction, spriteTimer, i + 1), x, y + owner.getMount().getOffsetY());
                    }

                    batch.setColor(1f, 1f, 1f, 1f);
                }

                batch.draw(owner.getMount().getAnimationFrame(animName, direction, spriteTimer, 0), x, y);
            }
        }
        else
        {
            // Without a mount the outfit's own animation, with any addon_ prefix, takes the
            // computed frame duration.
            owner.getOutfit().getEntityAnimation(addon + animName).setFrameDuration(playerSpeed);
            batch.draw(owner.getOutfit().getAnimationFrame(addon + animName, direction, spriteTimer, owner.getStyle()), x, y);

            if (owner.isSelectable())
            {
                for (int i = 0; i < owner.getTints().length; i++)
                {
                    batch.setColor(owner.getTints()[i]);
                    batch.draw(owner.getOutfit().getAnimationFrame(addon + animName, direction, spriteTimer, i + 1), x, y);
                }

                batch.setColor(1f, 1f, 1f, 1f);
            }
        }

        // A leader gets the leader shield even if also flagged as a member.
        if (owner.isPartyLeader() || owner.isPartyMember())
        {
            String shield;
            shield = "shield_party_member";

            if (owner.isPartyLeader())
            {
                shield = "shield_party_leader";
            }

            batch.draw(MainGame.getInstance().getAssetManager().getTexture(shield), x + 55, y + 50, 6f, 6f);
            // The shield shifts the skull 6 pixels right so the two icons do not overlap.
            skullOffset = 6;
        }

        // An empty skull string means no skull.
        if (!owner.getSkull().equals(""))
        {
            boolean draw = false;

            // A yellow skull is only shown to its owner and the players on its list
            if (owner.getSkull().equals("yellow"))
            {
                String playerName = MainGame.getInstance().getPlayerState().getPlayer().getName();

                if (owner.getName().equals(playerName) || owner.getFriendNames().contains(playerName))
                {
                    draw = true;
                }
            }
            else
            {
                draw = true;
            }

            if (draw)
            {
                batch.draw(MainGame.getInstance().getAssetManager().getTexture("skull_" + owner.getSkull()), x + (55 + skullOffset), y + 50, 10f, 10f);
            }
        }

        // Team "0" means no badge; otherwise the badge sits 6 pixels left of the centred name:
        // name width 40 gives renderX + (16 - 40) / 2 - 6 = renderX - 18.
        if (!owner.getTeam().equals("0"))
        {
            batch.draw(MainGame.getInstance().getAssetManager().getTexture("patreon_" + owner.getTeam()), owner.getRenderX() + (16f - owner.getNameLayout().width) / 2f - 6f, owner.getRenderYPos(), 6f, 6f);
        }

        // A guild emblem is drawn only when it has an icon, and its tag is written over it.
        if (owner.getGuildTag().icon != null)
        {
            batch.draw(owner.getGuildTag().icon, x + 25, y + 52, 8f, 8f);
            String tag = owner.getGuildTag().tag;
            // A one-character tag starts one pixel further right than longer tags.
            fontManager.getFontSiglaGuild().draw(batch, tag, x + (float)(tag.length() == 1 ? 26.5 : 25.5), y + 59.5f);
        }

        return false;
    }

    @Override
    public final void applyProperties(EntityData properties)
    {
        super.applyProperties(properties);

        if (properties.doesPropertyExist("displayInventory"))
        {
            // The stored items change only when the properties carry a displayInventory key.
            items = StaticTools.getJson().fromJson(Item[].class, properties.getString("displayInventory", ""));
        }
    }

    public final Item[] getItems()
    {
        return items;
    }
}
