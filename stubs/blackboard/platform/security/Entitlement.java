/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.platform.security;

public class Entitlement {

    private final String entitlementUid;

    public Entitlement(String entitlementUid) {
        this.entitlementUid = entitlementUid;
    }

    public String getEntitlementUid() {
        return entitlementUid;
    }
}
