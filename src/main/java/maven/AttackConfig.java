/*
 * Holds attack flags, a timings array (null by default) and a runtime.
 */
package maven;

public class AttackConfig {
    public boolean canEndEarly = false;
    public boolean thrust = false;
    public boolean stick = false;
    public float[] timings = null;
    public float runtime = 0;
}
