/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.plugin;

public class PlugIn {

    private final Version version;

    public PlugIn(Version version) {
        this.version = version;
    }

    public Version getVersion() {
        return version;
    }
}
