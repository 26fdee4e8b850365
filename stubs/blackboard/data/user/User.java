/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.user;

import blackboard.data.BbObject;
import blackboard.persist.DataType;
import blackboard.persist.Id;

public class User extends BbObject {

    public static final DataType DATA_TYPE = new DataType("User");

    private final String userName;
    private final String batchUid;
    private final String givenName;
    private final String familyName;
    private final String emailAddress;
    private final boolean available;

    /**
     * Every field is fixed by this constructor and the stub has no setters, whereas the platform's
     * User can be built empty and filled in through setters.
     */
    public User(Id id, String userName, String batchUid, String givenName, String familyName, String emailAddress,
                boolean available) {
        setId(id);
        this.userName = userName;
        this.batchUid = batchUid;
        this.givenName = givenName;
        this.familyName = familyName;
        this.emailAddress = emailAddress;
        this.available = available;
    }

    public String getUserName() {
        return userName;
    }

    public String getBatchUid() {
        return batchUid;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public boolean getIsAvailable() {
        return available;
    }
}
