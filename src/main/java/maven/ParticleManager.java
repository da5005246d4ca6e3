/*
 * Holds the live particles and fills the list from map data and skill events; each update advances
 * every particle, adds a light for those that emit one and drops expired ones. Readers go through
 * getParticles, which copies the list under the lock, so a loop works on a snapshot while adds go
 * on.
 */
package maven;

import java.util.LinkedList;

/** Manages all the particles of the game **/
public final class ParticleManager {
 
	/** Synced list of particles **/
	private LinkedList<GameParticle> particles = new LinkedList<GameParticle>();
	
	/** The game particle manager **/
	public ParticleManager(){}
	
	/** Updates all the particles **/
	public final void update(float delta){
		// Expired ones are gathered and removed after the loop in one locked call.
		final LinkedList<GameParticle> expiredParticles = new LinkedList<GameParticle>();
		for (GameParticle particle : getParticles()){
			particle.update(delta);
			//add light
			if (particle.emitsLight() && MainGame.getInstance().getPrefs().getAmbientLights()){
				// A new light is pushed on every update while the particle lives, 8 units along
				// each axis from its corner, the middle of a 16x16 frame.
				MainGame.getInstance().getAmbientLights().arrayLights.add(new AmbientLight(particle.getX()+8,  particle.getY()+8, 60, true));
			}
			if (particle.isExpired()){
				expiredParticles.add(particle);
			}
		}
		removeParticles(expiredParticles);
	}
	
	/** Removes the particles expired **/
	private synchronized void removeParticles(LinkedList<GameParticle> expiredParticles) {
		particles.removeAll(expiredParticles);
	}

	private synchronized void addAllParticles(LinkedList<GameParticle> tmp) {
		particles.addAll(tmp);
	}

	public final void remove(GameParticle particle) {
		particles.remove(particle);
	}
	
	public final synchronized LinkedList<GameParticle> getParticles(){
		LinkedList<GameParticle> copy = new LinkedList<GameParticle>();
		copy.addAll(particles);
		return copy;
	}
	
	/** Adds all the map effects (doesn't clean up existing particles) **/
	public final void addParticleEffects(MapInfo mapInfo){
		if (!mapInfo.particles.isEmpty()){
			LinkedList<GameParticle> tmp = new LinkedList<GameParticle>();
			for (MapObjectData obj : mapInfo.particles){
				// x, y and w are read at the same index, so y and w need at least the length of x.
				for (int i=0;i < obj.x.length;i++){
					tmp.add(ParticleType.create(obj.type, obj.x[i], obj.y[i], obj.w[i], obj.meta));
				}
			}
			addAllParticles(tmp);
		}
	}

	public final void addSkillParticles(LinkedList<MapObjectData> skillParticles) {
		if (MainGame.getInstance().getPrefs().getShowSkill() || MainGame.getInstance().getPrefs().getShowHit()){
			if (!skillParticles.isEmpty()){
				LinkedList<GameParticle> tmp = new LinkedList<GameParticle>();
				for (MapObjectData obj : skillParticles){
					// Both preferences on: every type passes. Hits only: type 0 and 18 to 26, the
					// text kinds. Skills only: 1 to 17 and above 26. So type 22 is kept with hits
					// alone and dropped with skills alone.
					if (MainGame.getInstance().getPrefs().getShowSkill() && MainGame.getInstance().getPrefs().getShowHit()){
						for (int i=0;i < obj.x.length;i++){
							tmp.add(ParticleType.create(obj.type, obj.x[i], obj.y[i], obj.w[i], obj.meta));
						}
					}else if (MainGame.getInstance().getPrefs().getShowHit()){
						if (obj.type == 0 || (obj.type >= 18 && obj.type <= 26)){
							for (int i=0;i < obj.x.length;i++){
								tmp.add(ParticleType.create(obj.type, obj.x[i], obj.y[i], obj.w[i], obj.meta));
							}
						}
					}else{
						if ((obj.type > 0 && obj.type < 18) || obj.type > 26){
							for (int i=0;i < obj.x.length;i++){
								tmp.add(ParticleType.create(obj.type, obj.x[i], obj.y[i], obj.w[i], obj.meta));
							}
						}
					}
				}
				addAllParticles(tmp);
			}
		}
	}
}
