/*
 * Gathers the helpers a Blackboard building block uses around Turnitin assignments: hex and GMT
 * string formatting, finding an instructor for a course, detecting and listing Turnitin content
 * and gradebook columns, deleting them, URL coding and HTML fragments. Several methods reach
 * persistence through getBbPersistenceManager and look up named loaders and persisters from it,
 * while others use the loaders' Default instances. Content counts as Turnitin when its handler is
 * resource/x-turnitin-assignment, found by walking the course table of contents, and a gradebook
 * line item counts when its type equals LINEITEM_TYPE_NAME. getHandlerUrlsForCourse builds the map
 * that getAssignmentsSelectorHandlerUrl renders as an HTML select. Both instructor lookups fall
 * back from a narrow membership query to a broader scan when the first finds nobody.
 */
package com.dorratro.blackboard;

import blackboard.admin.data.IAdminObject;
import blackboard.admin.data.user.Person;
import blackboard.admin.persist.user.PersonLoader;
import blackboard.base.BbList;
import blackboard.data.content.Content;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.navigation.CourseToc;
import blackboard.data.user.User;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.DataType;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.content.ContentDbPersister;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.course.CourseMembershipDbLoaderEx;
import blackboard.persist.gradebook.LineitemDbLoader;
import blackboard.persist.gradebook.LineitemDbPersister;
import blackboard.persist.navigation.CourseTocDbLoader;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.BbServiceManager;
import blackboard.platform.persistence.PersistenceService;
import blackboard.platform.persistence.PersistenceServiceFactory;
import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains all static and helper methods used within turnitin integration
 *
 */
public class TurnitinHelperMethods {

    private static final Logger logger = LoggerFactory.getLogger(TurnitinHelperMethods.class);

    /**
     * A line item is treated as a Turnitin column only when getType() equals this exact string;
     * the removal, uniqueness, lookup and listing code all filter on it.
     */
    public static final String LINEITEM_TYPE_NAME = "Turnitin Assignment";

    /**
     * Convert a byte array to a Hex String
     */
    public static String byteArrayToHexString(byte in[]) {

        byte ch = 0x00;
        int i = 0;

        // A null or empty array yields null rather than an empty string.
        if (in == null || in.length <= 0) {
            return null;
        }

        String hexDigits[] = {"0", "1", "2",
            "3", "4", "5", "6", "7", "8",
            "9", "a", "b", "c", "d", "e",
            "f"};

        // Each byte becomes exactly two lowercase hex characters, so the buffer is sized to twice
        // the input length.
        StringBuffer out = new StringBuffer(in.length * 2);

        while (i < in.length) {

            ch = (byte) (in[i] & 0xF0); // Strip off high nibble             
            // The shift works on a sign-extended int, so for a byte with its top bit set the
            // result must be masked back to four bits before it indexes hexDigits. For 0xA5: 0xA5
            // & 0xF0 cast to byte is -96, shifting gives 0x0FFFFFFA, which casts to 0xFA, and
            // masking leaves 10, so "a" is appended; the low nibble 0x05 then appends "5", giving
            // "a5".
            ch = (byte) (ch >>> 4);
            // shift the bits down             
            ch = (byte) (ch & 0x0F);
// must do this is high order bit is on! 
            out.append(hexDigits[ch]); // convert the nibble to a String Character 
            // The low nibble needs no shift and is always 0 to 15, so it indexes the table
            // directly.
            ch = (byte) (in[i] & 0x0F); // Strip off low nibble 
            out.append(hexDigits[ch]); // convert the nibble to a String Character 
            i++;
        }

        return new String(out);
    }

    /**
     * Creates a GMT datestring
     *
     * @return GMT datestring
     */
    public static String getGmtimeAsString() {

        StringBuffer gmtime = new StringBuffer();

        TimeZone tz = TimeZone.getTimeZone("GMT");
        // The calendar is created in the GMT zone, so every field read below is GMT whatever the
        // server's default zone is.
        Calendar rightnow = Calendar.getInstance(tz);

        int gm_month;
        int gm_year;
        int gm_day;
        int gm_hour;
        int gm_min;

        // Calendar.MONTH is zero-based, so one is added to give 1 to 12.
        gm_month = rightnow.get(Calendar.MONTH) + 1;
        gm_year = rightnow.get(Calendar.YEAR);
        gm_day = rightnow.get(Calendar.DAY_OF_MONTH);
        gm_hour = rightnow.get(Calendar.HOUR_OF_DAY);
        gm_min = rightnow.get(Calendar.MINUTE);

        gmtime.append(gm_year);

        // Each field after the year is zero-padded to two digits, which makes the buffer
        // yyyyMMddHHmm, twelve characters for a four-digit year.
        if (gm_month < 10) {
            gmtime.append("0");
        }

        gmtime.append(gm_month);

        if (gm_day < 10) {
            gmtime.append("0");
        }

        gmtime.append(gm_day);

        if (gm_hour < 10) {
            gmtime.append("0");
        }

        gmtime.append(gm_hour);

        if (gm_min < 10) {
            gmtime.append("0");
        }

        gmtime.append(gm_min);

        // Only the first eleven characters are returned, which keeps the tens digit of the minute
        // and drops its units digit; with a minute of 37 the string ends in 3.
        return gmtime.substring(0, 11);
    }

    /**
     * Returns the User of the first membership from the instructor-flag query whose user loads; a
     * user that fails to load is reported on standard output and the next membership is tried. If
     * the query itself throws, or no user loads, the fallback scan decides the result.
     */
    public static User getEarliestEnrolledInstructorEmail(Id courseID) throws Exception {
        User earliestInstructor = null;

        try {
            CourseMembershipDbLoaderEx courseMembershipDbLoaderEx = (CourseMembershipDbLoaderEx) CourseMembershipDbLoaderEx.Default.getInstance();
            UserDbLoader userLoader = UserDbLoader.Default.getInstance();

            List<CourseMembership> courseListEnr = courseMembershipDbLoaderEx.loadByCourseIdAndInstructorFlag(courseID);

            for (CourseMembership courseMembership : courseListEnr) {

                try {
                    earliestInstructor = userLoader.loadById(courseMembership.getUserId());
                    return earliestInstructor;
                } catch (Exception e) {
                    System.out.println("Error loading instructor: " + e.getMessage());
                }
            }
        } catch (Exception e) {
            // Any failure getting the loaders or running the query switches to the scan over all
            // course users.
            return getEarliestEnrolledInstructorEmailFallback(courseID);
        }

        // Reaching this point means the membership list was empty or every user failed to load, so
        // the scan runs.
        if (earliestInstructor == null) {
            return getEarliestEnrolledInstructorEmailFallback(courseID);
        } else {
            return earliestInstructor;
        }
    }

    /**
     * Scans every user in the course and keeps those whose membership passes isUserEntitled and
     * whose Person record, looked up by batch UID, is ENABLED. rightnow starts at the current time
     * and drops to each accepted enrollment date, so the result is the qualifying user who
     * enrolled earliest, or null when no user qualifies. Example: enrollment dates met in the
     * order t3, t1, t2, with t1 < t2 < t3, accept t3, then t1, and reject t2 as not before t1.
     * Because the test is strict, the first user seen wins a tie.
     */
    private static User getEarliestEnrolledInstructorEmailFallback(Id courseID) throws Exception {
        CourseMembershipDbLoader cmLoader = CourseMembershipDbLoader.Default.getInstance();
        UserDbLoader userLoader = UserDbLoader.Default.getInstance();
        PersonLoader pLoader = PersonLoader.Default.getInstance();
        BbList courseList = userLoader.loadByCourseId(courseID);
        BbList.Iterator iteratorCourseList = courseList.getFilteringIterator();

        User earliestInstructor = null;
        Calendar rightnow = Calendar.getInstance();

        while (iteratorCourseList.hasNext()) {
            User currentUser = (User) iteratorCourseList.next();
            CourseMembership currentMember = cmLoader.loadByCourseAndUserId(courseID, currentUser.getId());
            if (isUserEntitled(currentUser, currentMember)) {
                if (currentMember.getEnrollmentDate().before(rightnow)) {
                    String userUID = currentUser.getBatchUid();
                    Person instructorPerson = pLoader.load(userUID);
                    if (instructorPerson.getRowStatus().equals(IAdminObject.RowStatus.ENABLED)) {
                        rightnow = currentMember.getEnrollmentDate();
                        earliestInstructor = currentUser;
                    }
                }
            }
        }
        return earliestInstructor;
    }

    /**
     * Matches the marker anywhere in the user name, not only as a suffix.
     */
    public Boolean isPreviewUser(User user) {
        if (user.getUserName().contains("_previewuser")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first member, in list order, whose user loads, has a non-empty e-mail address,
     * and either holds the INSTRUCTOR or TEACHING_ASSISTANT role or passes isUserEntitled.
     */
    public User getInstructor(Course course) {
        User instructor = null;
        try {
            CourseMembership.Role role = null;
            List<CourseMembership> courseMembershipList = getCourseMembershipListForRecycle(course);

            for (CourseMembership courseMembership : courseMembershipList) {
                User user;
                try {
                    user = UserDbLoader.Default.getInstance().loadById(courseMembership.getUserId());
                } catch (PersistenceException e) {
                    // A member whose user record cannot be loaded is skipped rather than ending
                    // the whole search.
                    continue;
                }
                role = courseMembership.getRole();

                // we do not want to use instructors without an e-mail address set
                if (user.getEmailAddress() == null || user.getEmailAddress().isEmpty()) {
                    continue;
                }

                if (role.equals(CourseMembership.Role.INSTRUCTOR) || role.equals(CourseMembership.Role.TEACHING_ASSISTANT)) {
                    instructor = user;
                    break;
                } else {
                    // Members with other roles still qualify when they hold any of the
                    // course-building entitlements checked by isUserEntitled.
                    if (isUserEntitled(user, courseMembership)) {
                        instructor = user;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any other exception, such as a failure loading the membership list, ends the search
            // and leaves the result null.
            e.printStackTrace();
            System.out.println("Failed to find a suitable user " + e.getMessage());
        }
        // Returns null when no member qualifies or the members do not load.
        return instructor;
    }

    /**
     * True when the user holds at least one of eight entitlements in the context of the
     * membership; the checks short-circuit, so the later ones are skipped once one passes.
     */
    private static Boolean isUserEntitled(User user, CourseMembership courseMembership) {
        return SecurityUtil.userHasEntitlement(user, courseMembership, new Entitlement(TiiAuthorization.ENTITLED_CONTENT_CREATE))
                || SecurityUtil.userHasEntitlement(user, courseMembership, new Entitlement(TiiAuthorization.ENTITLED_GROUPS_CREATE))
                || SecurityUtil.userHasEntitlement(user, courseMembership, new Entitlement(TiiAuthorization.ENTITLED_GROUPS_MODIFY))
                || SecurityUtil.userHasEntitlement(user, courseMembership, new Entitlement(TiiAuthorization.ENTITLED_GROUPS_DELETE))
                || SecurityUtil.userHasEntitlement(user, courseMembership, new Entitlement(TiiAuthorization.ENTITLED_COURSE_EMAIL_ALL_USERS_EXECUTE))
                || SecurityUtil.userHasEntitlement(user, courseMembership, new Entitlement(TiiAuthorization.ENTITLED_COURSE_UNAVAILABLE_COURSE_VIEW))
                || SecurityUtil.userHasEntitlement(user, courseMembership, new Entitlement(TiiAuthorization.ENTITLED_COURSE_RUBRICS_CREATE))
                || SecurityUtil.userHasEntitlement(user, courseMembership, new Entitlement(TiiAuthorization.ENTITLED_COURSE_GRADEBOOK_RECONCILE_EXECUTE));
    }

    /**
     * Prefers members with the INSTRUCTOR role. Only when that query returns null or an empty list
     * does it load every membership of the course, and getInstructor's role and entitlement checks
     * then decide.
     */
    private List<CourseMembership> getCourseMembershipListForRecycle(Course course) throws PersistenceException {
        List<CourseMembership> courseMembershipList = CourseMembershipDbLoader.Default.getInstance().loadByCourseIdAndRole(course.getId(), CourseMembership.Role.INSTRUCTOR);

        if (courseMembershipList == null || courseMembershipList.isEmpty()) {
            courseMembershipList = CourseMembershipDbLoader.Default.getInstance().loadByCourseId(course.getId());
        }
        return courseMembershipList;
    }

    public Course getBlackboardCourseObject(String courseId) {
        Course course = null;

        try {
            // Turns the external id string into a Course Id and loads it; any exception from
            // either step is discarded, so a malformed id and a missing course both yield null.
            course = CourseDbLoader.Default.getInstance().loadById(getBbPersistenceManager().generateId(Course.DATA_TYPE, courseId));
        } catch (Exception e) {
        }

        return course;
    }

    /**
     * Fetches the database persistence manager from the factory on every call; callers then look
     * up loaders and persisters from it by name.
     */
    public static final BbPersistenceManager getBbPersistenceManager() {

        PersistenceService persistenceService = PersistenceServiceFactory.getInstance();
        return persistenceService.getDbPersistenceManager();
    }

    /**
     * Converts an external id string into a Blackboard Id of the given data type, letting a
     * PersistenceException reach the caller.
     */
    public static final Id getBlackboardId(DataType dataType, String id)
            throws PersistenceException {

        return getBbPersistenceManager().generateId(dataType, id);
    }

    /**
     * Returns true at the first content item, reached from a content-type table-of-contents entry,
     * whose handler is resource/x-turnitin-assignment.
     */
    public Boolean isExistingTiiCourse(Course course) {
        BbPersistenceManager bbPersistenceManager = getBbPersistenceManager();
        List listCourseToc = null;
        try {
            CourseTocDbLoader cTocDbLoader = (CourseTocDbLoader) bbPersistenceManager.getLoader("CourseTocDbLoader");
            //load course toc content
            listCourseToc = cTocDbLoader.loadByCourseId(course.getId());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure loading the table of contents is reported as no Turnitin content rather
            // than thrown.
            return false;
        }
        ListIterator tocIt = listCourseToc.listIterator();

        while (tocIt.hasNext()) {
            CourseToc cToc = (CourseToc) tocIt.next();
            // Only entries that target content and carry a content id other than the UNSET_ID
            // constant can hold assignments.
            if ((cToc.getTargetType() == CourseToc.Target.CONTENT) && (cToc.getContentId() != Id.UNSET_ID)) {
                ContentDbLoader contentLoader = null;
                List listContent = null;
                try {
                    contentLoader = (ContentDbLoader) bbPersistenceManager.getLoader("ContentDbLoader");
                    listContent = contentLoader.loadListById(cToc.getContentId());
                } catch (Exception e) {
                    e.printStackTrace();
                    // A content list that fails to load skips only this entry, and the walk
                    // continues with the next one.
                    continue;
                }
                ListIterator contentIt = listContent.listIterator();
                while (contentIt.hasNext()) {
                    Content content = (Content) contentIt.next();
                    if (content.getContentHandler().equals("resource/x-turnitin-assignment")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Derives a number from the external id string by dropping a trailing "_1" and then every
     * remaining underscore. For "_123_1" this gives "_123", then "123", then 123; for "_45_2"
     * nothing is stripped and the result is 452. A remainder that has non-digits or lies beyond
     * int range throws NumberFormatException, which the method declares.
     */
    public static Integer extractContentIdAsInt(Content content) throws NumberFormatException, NullPointerException {

        // Get the ID that should be there
        String contentIdStr = content.getId().toExternalString();
        // Strip a trailing _1 suffix
        if (contentIdStr.endsWith("_1")) {
            contentIdStr = contentIdStr.substring(0, contentIdStr.length() - 2);
        }
        // Remove all underscores
        String strippedID = contentIdStr.replace("_", "");

        // Return as int
        return Integer.parseInt(strippedID);
    }

    /**
     * Deletes a content item from the database
     *
     * @param content_id - Blackboard Content Item ID
     */
    public static void removeContentItem(String content_id) throws Exception {
        // Resolves the persistence manager through BbServiceManager, converts the string to a
        // content Id and deletes by that Id; any exception is printed and rethrown unchanged, so
        // the caller still sees the failure.
        try {
            BbPersistenceManager persistenceManager;
            persistenceManager = BbServiceManager.getPersistenceService().getDbPersistenceManager();

            ContentDbPersister contentPersister = (ContentDbPersister) persistenceManager.getPersister("ContentDbPersister");

            Id contentId = persistenceManager.generateId(Content.DATA_TYPE, content_id);

            contentPersister.deleteById(contentId);

        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e;
        }
    }

    /**
     * Deletes a linked Gradebook Column from Blackboard
     *
     * @param content_id - Blackboard Content Item ID
     * @param course_id - Blackboard Course Item ID
     */
    public static void removeGradebookColumnForContentItem(String content_id, String course_id) throws Exception {
        try {
            BbPersistenceManager persistenceManager = PersistenceServiceFactory.getInstance().getDbPersistenceManager();

            ContentDbLoader contentLoader = (ContentDbLoader) persistenceManager.getLoader("ContentDbLoader");
            LineitemDbLoader gradebookLoader = (LineitemDbLoader) persistenceManager.getLoader("LineitemDbLoader");
            LineitemDbPersister gradebookPersister = (LineitemDbPersister) persistenceManager.getPersister("LineitemDbPersister");

            Id courseId = persistenceManager.generateId(Course.DATA_TYPE, course_id);
            Id contentId = persistenceManager.generateId(Content.DATA_TYPE, content_id);

            // The column is matched by name, so the content item is loaded first to get its title,
            // and the course's line items with that title become the candidates.
            Content contentItem = contentLoader.loadById(contentId);

            List<Lineitem> gradebookList = gradebookLoader.loadByCourseIdAndLineitemName(courseId, contentItem.getTitle());
            // Picks the first candidate whose type is the Turnitin type and whose assessment id
            // string equals content_id; items with a null assessment id are filtered out before
            // toString is called on it.
            Lineitem turnitinLineitem = gradebookList.stream().filter(l -> l.getType().equals(LINEITEM_TYPE_NAME)).filter(l -> l.getAssessmentId() != null).filter(l -> l.getAssessmentId().toString().equals(content_id)).findFirst().orElse(null);
            if (turnitinLineitem != null) {
                gradebookPersister.deleteById(turnitinLineitem.getId());
            } else { // error condition - so we just try to delete the first Lineitem
                // The fallback deletes only when exactly one candidate has the Turnitin type,
                // which also ensures getLineitemByType finds one; with none or several it logs a
                // warning and deletes nothing.
                if (isUniqueTurnitinLineitem(gradebookList)) { //check that we have a unique turnitin lineitem
                    gradebookPersister.deleteById(getLineitemByType(gradebookList).getId());
                } else {
                    logger.warn("We were unable to find the Lineitem associated with this assignment [" + content_id + "]");
                }
            }
        } catch (Exception e) {
            // Every failure is logged with its stack trace and then rethrown.
            logger.error(e.getMessage(), e);
            throw e;
        }
    }

    private static Boolean isUniqueTurnitinLineitem(List<Lineitem> lineitems) {
        // Counts candidates by type alone and ignores their assessment ids.
        return lineitems.stream().filter(l -> l.getType().equals(LINEITEM_TYPE_NAME)).count() == 1;
    }

    private static Lineitem getLineitemByType(List<Lineitem> lineitems) {
        // Precondition: at least one item has the Turnitin type, because get() on an empty
        // Optional throws NoSuchElementException.
        return lineitems.stream().filter(l -> l.getType().equals(LINEITEM_TYPE_NAME)).findFirst().get();
    }

    /**
     * Spaces are swapped for the placeholder before encoding, so URLEncoder does not turn them
     * into "+", and are restored afterwards; underscores and hyphens pass through encoding
     * unchanged, which keeps the placeholder intact. Example: "a b&c" becomes "a___---b&c", then
     * "a___---b%26c", then "a b%26c". If encoding fails, the placeholder is still reversed and the
     * input is returned as given. Any placeholder text already in the input also comes back as
     * spaces.
     */
    public static String urlEnc(String text) {
        String encoded = text.replaceAll(" ", "___---");
        try {
            encoded = URLEncoder.encode(encoded, "UTF-8");
        } catch (Exception e) {
            logger.warn("Failed to URL Encode string: " + text, e);
        }
        encoded = encoded.replaceAll("___---", " ");

        return encoded;
    }

    /**
     * Literal spaces are protected the same way so they survive decoding, while "+" and percent
     * escapes still decode: "a b%26c+d" returns "a b&c d". A malformed escape makes the decoder
     * throw; that is logged, and the input is returned as given.
     */
    public static String urlDec(String text) {
        String decoded = text.replaceAll(" ", "___---");
        try {
            decoded = URLDecoder.decode(decoded, "UTF-8");
        } catch (Exception e) {
            logger.warn("Failed to URL Decode string: " + text, e);
        }
        decoded = decoded.replaceAll("___---", " ");

        return decoded;
    }

    /**
     * Generate an alert HTML fragment with an unordered list within for each
     * line of the ArrayList passed through. The second argument will alter the
     * class of the HTML fragment to change the alert type (e.g. info, warning,
     * error).
     *
     * @param data - An array of Strings that will each become a bullet point in
     * the alert.
     * @param type - A String for the alert class, e.g. "info", "warn",
     * "error".
     * @return The alert markup.
     */
    public String generateAlert(ArrayList<String> data, String type) {
        StringBuilder alert = new StringBuilder();
        // The type goes straight into the class attribute after "alert-", so "info" yields the
        // class alert-info.
        alert.append("<div class=\"info-bar alert alert-")
                .append(type)
                .append("\" style=\"padding: 10px; overflow-x: hidden; overflow-y: auto; max-height: 50px;\">");
        alert.append("<ul style=\"list-style: outside; margin-bottom: 0px;\">");
        // Items are appended without escaping, so each may carry markup; an empty list produces an
        // empty ul.
        for (String alertData : data) {
            alert.append("<li>");
            alert.append(alertData);
            alert.append("</li>");
        }
        alert.append("</ul>");
        alert.append("</div>");
        return alert.toString();
    }

    /**
     * Generate an alert HTML fragment with an unordered list within for the
     * single line of data passed through. The second argument will alter the
     * class of the HTML fragment to change the alert type (e.g. info, warning,
     * error).
     *
     * @param data - A String.
     * @param type - A String for the alert class, e.g. "info", "warn",
     * "error".
     * @return The alert markup.
     */
    public String generateAlert(String data, String type) {
        // Wraps the single string in a one-element list so that both overloads produce the same
        // markup.
        ArrayList dataArray = new ArrayList();
        dataArray.add(data);

        return generateAlert(dataArray, type);
    }

    /**
     * Persists Lineitem object to Blackboard
     *
     * @param lineitem - A Lineitem.
     */
    public void persistLineItem(Lineitem lineitem) throws Exception {

        BbPersistenceManager bbPersistenceManager = getBbPersistenceManager();

        try {
            LineitemDbPersister lineitemDbPersister = (LineitemDbPersister) bbPersistenceManager.getPersister("LineitemDbPersister");
            // Exceptions are printed and rethrown, so a failed persist still reaches the caller.
            lineitemDbPersister.persist(lineitem);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            throw e;
        }
    }

    /**
     * Returns the Turnitin gradebook line items for the given course.
     *
     * @return Map<String, String>: key of line item external ID, value a
     * description with the line item name, ID and content ID
     */
    public Map getHandlerUrlsForCourse(Course course) throws PersistenceException {
        // A TreeMap orders entries by the key string, compared character by character, so a key
        // "10" sorts before "9".
        Map<String, String> handlerUrls = new TreeMap();

        BbPersistenceManager bbPersistenceManager = getBbPersistenceManager();

        LineitemDbLoader lineitemDbLoader = (LineitemDbLoader) bbPersistenceManager.getLoader("LineitemDbLoader");

        List listLineitems = lineitemDbLoader.loadByCourseId(course.getId());

        ListIterator lineitemIt = listLineitems.listIterator();

        // cycle through gradebook items
        while (lineitemIt.hasNext()) {
            Lineitem lineitem = (Lineitem) lineitemIt.next();

            // Only line items of the Turnitin type are listed; all others are skipped.
            if (lineitem.getType().equals(LINEITEM_TYPE_NAME)) {
                String lineitemName = "";
                String lineitemId = "";
                String handlerUrl = "";
                String assessmentId = "";

                // An exception while reading fields keeps whatever values were read so far, with
                // the empty string for the rest; a null handler URL or assessment id shows as
                // "Unset".
                try {
                    lineitemName = lineitem.getName();
                    lineitemId = lineitem.getId().toExternalString();
                    handlerUrl = (lineitem.getAttemptHandlerUrl() == null) ? "Unset" : lineitem.getAttemptHandlerUrl();
                    assessmentId = (lineitem.getAssessmentId() == null) ? "Unset" : lineitem.getAssessmentId().toString();
                } catch (Exception e) {
                }

                // A column named Essay with no assessment id gives "Essay ( id ) , Content ID (
                // Unset )", where id is its external id, which is also the key.
                handlerUrls.put(lineitem.getId().toExternalString(), lineitemName + " ( " + lineitemId + " ) , Content ID ( " + assessmentId + " )");
            }
        }

        return handlerUrls;
    }

    /**
     * Returns a list of content items for the current course.
     *
     * @return Map<String, Content>: a map of assignment info. Key of content
     * external ID, value Turnitin Assignment Content object
     */
    public Map getTurnitinContentItemsForCourse(Course course) throws PersistenceException {
        Map<String, Content> contentItems = new TreeMap<String, Content>();

        BbPersistenceManager bbPersistenceManager = getBbPersistenceManager();

        CourseTocDbLoader courseTocDbLoader = (CourseTocDbLoader) bbPersistenceManager.getLoader("CourseTocDbLoader");
        ContentDbLoader contentLoader = (ContentDbLoader) bbPersistenceManager.getLoader("ContentDbLoader");

        // Unlike isExistingTiiCourse, load failures here propagate to the caller instead of being
        // skipped.
        List courseTocList = courseTocDbLoader.loadByCourseId(course.getId());

        ListIterator courseTocIterator = courseTocList.listIterator();

        // cycle through course toc - we are looking for items that have content
        while (courseTocIterator.hasNext()) {
            CourseToc courseToc = (CourseToc) courseTocIterator.next();

            // Walks the same content-type entries as isExistingTiiCourse, but collects every
            // matching item instead of stopping at the first.
            if ((courseToc.getTargetType() == CourseToc.Target.CONTENT) && (courseToc.getContentId() != Id.UNSET_ID)) {
                // Load the content list for this item
                List listContent = contentLoader.loadListById(courseToc.getContentId());

                ListIterator contentIt = listContent.listIterator();

                // cycle through content items - filter out only Turnitin items
                while (contentIt.hasNext()) {
                    Content content = (Content) contentIt.next();

                    if (content.getContentHandler().equals("resource/x-turnitin-assignment")) {
                        // Items are keyed by external id, so an item reached from two entries is
                        // stored once.
                        contentItems.put(content.getId().toExternalString(), content);
                    }
                }
            }
        }

        return contentItems;
    }

    /**
     * Emits one option per entry in the map's iteration order, with the key as the value attribute
     * and the description as the visible text, both HTML-escaped; the StringBuilder itself is
     * returned as the CharSequence.
     */
    public CharSequence getAssignmentsSelectorHandlerUrl(Map<String, String> lineItemUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("<select name=\"assignmentSelect\" id=\"assignmentSelect\" class=\"url-handler lineitem\" aria-label=\"Select a Lineitem\">");
        for (String key : lineItemUrl.keySet()) {
            sb.append("<option value=\"").append(escapeHtml(key)).append("\">").append(escapeHtml(lineItemUrl.get(key))).append("</option>");
        }
        sb.append("</select>");
        return sb;
    }

    /**
     * Replaces the five characters that matter in HTML text and in double- or single-quoted
     * attributes. A null input returns null, which StringBuilder.append then writes as the text
     * null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
