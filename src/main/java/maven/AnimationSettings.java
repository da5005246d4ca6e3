/*
 * Settings for one animation: file name, total runtime, direction count, looping and finite-length
 * flags.
 */
package maven;

public class AnimationSettings {
    public String id = "default";
    public String fileName = "";
    public float totalRuntime = 0.2f;
    public int numberOfDirections = 1;
    public boolean looping = true;
    public boolean finiteLength = false;

}
