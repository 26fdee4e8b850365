/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.admin.data.user;

import blackboard.admin.data.IAdminObject;

/** The administrative record of a user. */
public class Person implements IAdminObject {

    private final RowStatus rowStatus;

    public Person(RowStatus rowStatus) {
        this.rowStatus = rowStatus;
    }

    @Override
    public RowStatus getRowStatus() {
        return rowStatus;
    }
}
