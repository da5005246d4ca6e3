/*
 * Holds the live projectiles: spawn adds them from map lines, and update advances each one and
 * drops the finished ones. The list is only touched inside synchronized methods, so update works
 * on a copy.
 */
package maven;

import java.util.LinkedList;

public final class ProjectileManager{
	
	private LinkedList<AbstractProjectile> projectiles;
	
	public ProjectileManager(){
		this.projectiles = new LinkedList<AbstractProjectile>();
	}
	
	public final void update(float delta){
		LinkedList<AbstractProjectile> toRemove = new LinkedList<AbstractProjectile>();
		LinkedList<AbstractProjectile> toRender = copyProjectiles();
		// Iterating a copy lets spawn and remove run during the loop without a
		// ConcurrentModificationException.
		for(AbstractProjectile proj : toRender){
			proj.update(delta);
			// When the projectile emits light and ambient lights are enabled, a new light offset
			// by 8 on each axis is added on every update call.
			if(proj.isEmittingLight() && MainGame.getInstance().getPrefs().getAmbientLights())
				MainGame.getInstance().getAmbientLights().arrayLights.add(new AmbientLight(proj.getX()+8, proj.getY()+8, 60, false));
			if(proj.isFinished())
				toRemove.add(proj);
		}
		removeFinished(toRemove);
	}
	
	private synchronized void removeFinished(LinkedList<AbstractProjectile> toRemove){
		this.projectiles.removeAll(toRemove);
	}
	
	public final synchronized void remove(AbstractProjectile proj){
		// Like removeFinished, this call and spawn take the lock.
		this.projectiles.remove(proj);
	}
	
	public final synchronized LinkedList<AbstractProjectile> copyProjectiles(){
		LinkedList<AbstractProjectile> copy = new LinkedList<AbstractProjectile>();
		copy.addAll(projectiles);
		return copy;
	}
	
	public final synchronized void spawn(MapLine line){
		// create returns null when the type index fails, and that null is not added to the list.
		AbstractProjectile proj = ProjectileType.create(line.type, line.sx, line.sy, line.ex, line.ey);
		if(proj != null)
			this.projectiles.add(proj);
	}

}
