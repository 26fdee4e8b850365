/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.plugin;

import blackboard.db.BbDatabase;
import blackboard.persist.MemoryStore;

public class PlugInUtil {

    static boolean isInstalled(String vendor, String handle) {
        return (vendor + "-" + handle).equals(MemoryStore.get().platform.get("plugin"));
    }

    /** The address of a file of the plug-in's web application. */
    public static String getUri(String vendor, String handle, String path) {
        return "/webapps/" + vendor + "-" + handle + "-" + BbDatabase.getDefaultInstanceName() + "/" + path;
    }
}
