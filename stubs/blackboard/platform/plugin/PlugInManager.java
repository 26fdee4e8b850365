/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.plugin;

import blackboard.persist.MemoryStore;

public class PlugInManager {

    public Version getPlatformVersion() {
        return new Version(MemoryStore.get().platform.get("platformVersion"));
    }

    /** The installed plug-in of that vendor and handle, or null. */
    public PlugIn getPlugIn(String vendor, String handle) {
        if (!PlugInUtil.isInstalled(vendor, handle)) {
            return null;
        }
        return new PlugIn(new Version(MemoryStore.get().platform.get("pluginVersion")));
    }
}
