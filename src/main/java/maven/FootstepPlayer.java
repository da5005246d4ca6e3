/*
 * Gives each game object one footstep sound whose volume and pan come from the owner's tile
 * position through PlayerProximity. Each instance adds itself to a shared static list when
 * constructed. updateAllSounds walks that list to refresh the pan and falloff of every registered
 * player. release stops the sound and removes the instance from the list.
 */
package maven;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public final class FootstepPlayer
{
	private static ArrayList<FootstepPlayer> instances=new ArrayList();
	private String currentSound;
	private SoundHandle player;
	private GameObject owner;
	
	public static void updateAllSounds()
	{
		for(FootstepPlayer footsteps:instances)
		{
			Vector2 position=footsteps.owner.getTilePosition();
			footsteps.player.setPan(PlayerProximity.getHorizontalOffset((int)position.x), PlayerProximity.getFalloff((int)position.x, (int)position.y));
		}
	}
	public FootstepPlayer(GameObject owner,String sound)
	{
		this.owner=owner;
		this.player=new SoundHandle(sound);
		this.currentSound=sound;
		instances.add(this);
	}
	
	public final void stopFootsteps()
	{
		this.playFootsteps("",1);
	}
	public final void playFootsteps(String name,float pitch)
	{
		// Only a change of name switches the sound, and the empty name means silence. A repeat
		// call with the same name only updates the pitch below.
		if(!name.equals(currentSound))
		{
			if(name.equals(""))
			{
				player.changeSound(null);
				currentSound="";
			}else
			{
				// If the entity type has no footstep sound, currentSound is left unchanged, so a
				// later call with the same name tries the switch again.
				if(owner.getEntityType().hasFootstepSound())
				{
					player.changeSound("footsteps/"+name);
					Vector2 position=owner.getTilePosition();
					player.play(PlayerProximity.getFalloff((int)position.x, (int)position.y), pitch, PlayerProximity.getHorizontalOffset((int)position.x));
					currentSound=name;
				}
			}
		}
		player.setPitch(pitch);
	}
	public final void release(){
		player.stop();
		instances.remove(this);
	}
}
