/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.admin.data;

public interface IAdminObject {

    enum RowStatus { ENABLED, DISABLED }

    RowStatus getRowStatus();
}
