/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.security;

import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.MemoryStore;

import java.util.Collections;

public class SecurityUtil {

    /** Whether the membership's course role holds the entitlement. */
    public static boolean userHasEntitlement(User user, CourseMembership membership, Entitlement entitlement) {
        return user != null && membership != null
                && MemoryStore.get().entitlementsByRole.getOrDefault(membership.getRole().toFieldName(), Collections.emptySet())
                                                       .contains(entitlement.getEntitlementUid());
    }
}
