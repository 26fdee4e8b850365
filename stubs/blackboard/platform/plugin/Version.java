/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.plugin;

/** A version "major.minor.patch.build". */
public class Version {

    private final String[] parts;

    public Version(String version) {
        this.parts = version.split("\\.");
    }

    public String getMajor() {
        return parts[0];
    }

    public String getMinor() {
        return parts[1];
    }

    public String getPatch() {
        return parts[2];
    }

    public String getBuild() {
        return parts.length > 3 ? parts[3] : "0";
    }

    @Override
    public String toString() {
        return String.join(".", parts);
    }
}
