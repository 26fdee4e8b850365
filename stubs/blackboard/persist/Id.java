/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.persist;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A record's key, in the platform's external form "_<n>_1". Equal keys are equal whatever the data type. */
public class Id {

    private static final Pattern EXTERNAL = Pattern.compile("_(\\d+)_1");

    public static final Id UNSET_ID = new Id(null, -1);

    private final DataType dataType;
    private final long key;

    public Id(DataType dataType, long key) {
        this.dataType = dataType;
        this.key = key;
    }

    public static Id generateId(DataType dataType, String externalId) throws PersistenceException {
        Matcher m = EXTERNAL.matcher(externalId == null ? "" : externalId);
        if (!m.matches()) {
            throw new PersistenceException("Invalid id [" + externalId + "] for " + dataType);
        }
        return new Id(dataType, Long.parseLong(m.group(1)));
    }

    public String toExternalString() {
        return "_" + key + "_1";
    }

    @Override
    public String toString() {
        return toExternalString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Id && ((Id) o).key == key;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(key);
    }
}
