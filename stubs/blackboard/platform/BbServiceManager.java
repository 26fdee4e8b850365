/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform;

import blackboard.base.InitializationException;
import blackboard.platform.persistence.PersistenceService;
import blackboard.platform.persistence.PersistenceServiceFactory;
import blackboard.platform.plugin.PlugInManager;
import blackboard.platform.plugin.PlugInManagerFactory;

public class BbServiceManager {

    public static PersistenceService getPersistenceService() {
        return PersistenceServiceFactory.getInstance();
    }

    public static Object lookupService(Class<?> service) throws InitializationException, BbServiceException {
        // Only PlugInManager is served here; the platform's lookupService also serves others, such
        // as ContextManager.
        if (service == PlugInManager.class) {
            return PlugInManagerFactory.getInstance();
        }
        throw new BbServiceException("No service " + service.getName());
    }
}
