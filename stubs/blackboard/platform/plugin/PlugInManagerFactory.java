/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.plugin;

public class PlugInManagerFactory {

    public static PlugInManager getInstance() {
        return new PlugInManager();
    }
}
