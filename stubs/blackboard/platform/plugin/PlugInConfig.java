/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.plugin;

import java.io.File;

/** The installed plug-in's settings folder: the one that the system property standin.plugin.config names. */
public class PlugInConfig {

    public PlugInConfig(String vendor, String handle) throws PlugInException {
        if (!PlugInUtil.isInstalled(vendor, handle)) {
            throw new PlugInException("No plug-in " + vendor + "-" + handle);
        }
    }

    public File getConfigDirectory() {
        return new File(System.getProperty("standin.plugin.config", "stubs/plugin-config"));
    }
}
