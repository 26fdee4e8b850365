/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist;

/** The kind of record an Id names. */
public class DataType {

    private final String name;

    public DataType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
