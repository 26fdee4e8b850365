/*
 * Serves remote requests that manage assignment content and grade book data on the Blackboard
 * platform. It creates and edits assignment content items together with their grade book columns,
 * writes and removes student scores and attempts, checks course roles, lists course rosters, and
 * reports reachability and the platform version. Every public operation calls checkKey, which
 * hashes a salt with an account id and shared secret read from the plugin's properties file and
 * compares the result with the caller's key. Most operations first take a ContextManager and
 * release it in a finally block. Results and failures are wrapped in TiiBbWebServiceResponse: code
 * 0 means success, and any other code comes from the nested ErrorCodes class.
 */
package com.dorratro.bb.ws.service;

import blackboard.base.BbList;
import blackboard.base.FormattedText;
import blackboard.base.InitializationException;
import blackboard.data.ValidationException;
import blackboard.data.content.Content;
import blackboard.data.content.CourseDocument;
import blackboard.data.course.Course;
import blackboard.data.course.CourseMembership;
import blackboard.data.gradebook.Lineitem;
import blackboard.data.gradebook.Score;
import blackboard.data.gradebook.impl.Attempt;
import blackboard.data.gradebook.impl.IAttempt;
import blackboard.data.user.User;
import blackboard.db.DbUtil;
import blackboard.persist.BbPersistenceManager;
import blackboard.persist.Id;
import blackboard.persist.KeyNotFoundException;
import blackboard.persist.PersistenceException;
import blackboard.persist.PersistenceRuntimeException;
import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.content.ContentDbPersister;
import blackboard.persist.course.CourseDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.gradebook.LineitemDbPersister;
import blackboard.persist.gradebook.ScoreDbLoader;
import blackboard.persist.gradebook.ScoreDbPersister;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.BbServiceException;
import blackboard.platform.BbServiceManager;
import blackboard.platform.context.ContextManager;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.gradebook2.GradableItem;
import blackboard.platform.gradebook2.impl.AttemptDAO;
import blackboard.platform.gradebook2.impl.GradableItemDAO;
import blackboard.platform.plugin.PlugInConfig;
import blackboard.platform.plugin.PlugInException;
import blackboard.platform.plugin.PlugInManager;
import blackboard.platform.plugin.PlugInUtil;

import com.dorratro.bb.ws.model.TiiBbWebServiceResponse;
import com.dorratro.blackboard.GradebookUtil;
import com.dorratro.blackboard.TurnitinHelperMethods;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

import md5.HexString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * A Spring-managed service whose only field is the static logger, so concurrent calls share no
 * instance state. Each call gets its persistence objects from the platform and reads the plugin's
 * properties file again.
 */
@Service
public class TiiBbWebService {

    private static final Logger logger = LoggerFactory.getLogger(TiiBbWebService.class);

    /**
     * Creates an assignment in the given folder for the given course, with the given instructions.  Assignment creation also creates 
     * a grade book column
     * @param bb_course_id - the Blackboard course id that the Assignment is being made for
     * @param bb_folder_id - the blackboard folder ID that the assignment is going to go in
     * @param title - the title of the assignment
     * @param instructions - the instructions to be displayed on the assignment page
     * @param startDate - the start date of the assignment, represented as a string
     * @param endDate - the end date of the assignment, represented as a string
     * @param pointValue - the point value of this assignment
     * @return - response carrying the error code for this method.  See the ErrorCodes for information on each response
     */
    public TiiBbWebServiceResponse createAssignment(String bb_course_id, String bb_folder_id,
                                  String title,String instructions, String startDate,
                                  String endDate,String pointValue,
                                  String key)
    {
        // Passes "0" for hide_grade_from_students, so a column created through this overload is
        // visible to students and scorable.
        return createAssignment(bb_course_id,bb_folder_id,title,instructions,startDate,endDate,pointValue,"0",key);
    }
    /**
     * Builds a content item at the end of the given folder and persists it twice: first to obtain
     * its id, then again with a body that links back to that id. It then creates a grade book
     * column whose assessment id is the new content id. On success the result map holds
     * "assignment_id" and "column_id" as external id strings. Each failing step returns at once
     * with its own error code, and later steps are skipped.
     */
    public TiiBbWebServiceResponse createAssignment(String bb_course_id, String bb_folder_id,
                                  String title,String instructions, String startDate,
                                  String endDate,String pointValue,String hide_grade_from_students,
                                  String key)
    {
        ContextManager ctxMgr = null;
        try {
            // The context is taken before the key check so that the finally block releases it on
            // every path, including access denial.
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS createAssignment method called");
            // The course id string is the salt, so a key computed for one course id does not match
            // a request for another course.
            if(!checkKey(bb_course_id, key))
                return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);

            // The same persistence manager generates the course, folder and line item ids and
            // supplies the line item persister later in the method.
            BbPersistenceManager bbPm = BbServiceManager.getPersistenceService().getDbPersistenceManager();
            Id courseId;
            try {
                // generateId parses the caller's external id string for the course data type; a
                // PersistenceException here returns BB_PERSISTENCE_ERR before anything is written.
                courseId = bbPm.generateId(Course.DATA_TYPE, bb_course_id);
            } catch (PersistenceException e) {
                e.printStackTrace();
                logger.error("Error getting the Persistence Manager");
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }
            
            Id folderId;
            // Holds the folder's current child count, which becomes the new item's position so it
            // lands after the existing children. For example, a folder with 3 children gives
            // position 3.
            int numItems = 0;
            try {
                folderId = bbPm.generateId(CourseDocument.DATA_TYPE, bb_folder_id);
            } catch (PersistenceException e) {
                e.printStackTrace();
                logger.error("Error");
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            ContentDbLoader courseDocumentLoader;
            try {
                // A failure to obtain the content loader is reported as BB_PERSISTENCE_LOADER_ERR
                // rather than BB_PERSISTENCE_ERR, so callers can tell a loader failure apart from
                // a data failure.
                courseDocumentLoader = ContentDbLoader.Default.getInstance();
            } catch (PersistenceException e) {
                e.printStackTrace();
                logger.error("Error");
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_LOADER_ERR,e);
            }
            try {
                // loadChildren returns an untyped list, hence the unchecked cast; only its size is
                // used.
                @SuppressWarnings("unchecked")
                BbList<Content> docList = (BbList<Content>) courseDocumentLoader.loadChildren(folderId);
                numItems = docList.size();

            } catch (PersistenceException e) {
                e.printStackTrace();
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            //Create the course doc and set title, course, and position
            CourseDocument courseDoc = new CourseDocument();
            courseDoc.setTitle(title);
            // This handler string marks the content item as this plugin's assignment type, and
            // modifyAssignment writes the same value again.
            courseDoc.setContentHandler("resource/x-turnitin-assignment");
            courseDoc.setCourseId(courseId);
            courseDoc.setParentId(folderId);
            courseDoc.setPosition(numItems);
            // New assignment items are always created available to users.
            courseDoc.setIsAvailable(true);
            
            // A null, empty or whitespace-only start date clears the start date; any other text is
            // converted by DbUtil.stringToCalendar.
            if(startDate != null && !startDate.trim().equals("")) {
            	courseDoc.setStartDate(DbUtil.stringToCalendar(startDate));
            } else {
                courseDoc.setStartDate(null);
            }
            // The content item's end date is always cleared; endDate is used only as the column's
            // due date further down.
            courseDoc.setEndDate(null);

            ContentDbPersister persister;
            //Persist document so we can get the pk_1
            try {
                // The first persist gives courseDoc its id, which the body link below needs as its
                // orig_id parameter.
                persister = ContentDbPersister.Default.getInstance();
                persister.persist(courseDoc);
            } catch (PersistenceException | ValidationException e) {
                e.printStackTrace();
                logger.error("Error");
                return new TiiBbWebServiceResponse(ErrorCodes.MULTIPLE_ERRORS,e);
            }

            //Turn the provided instructions into HTML with the proper link
            String tii_body =instructions +"<br>>>&nbsp;<a onclick=\"this.placeholderhref='placeholder'\" href='"
                    +  PlugInUtil.getUri("turn", "plgnhndl", "links/submit.jsp")+
                    "?course_id=@X@course.pk_string@X@&content_id=@X@content.pk_string@X@&orig_id=" +
                    courseDoc.getId().toExternalString() + "'>View/Complete</a>";
            // Sets the body as HTML, so markup in the caller's instructions is kept rather than
            // escaped.
            courseDoc.setBody(new FormattedText(tii_body, FormattedText.Type.HTML));

            //Persist the document so that the body gets updated
            try {
                // Persists the same object a second time, so the existing record is updated with
                // the body instead of a new item being created.
                persister.persist(courseDoc);
            } catch (PersistenceException | ValidationException e) {
                e.printStackTrace();
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.MULTIPLE_ERRORS,e);
            }

            //Parse the point values to create the GradeBook item
            float points = 0;
            if(pointValue != null)
            {
                try
                {
                    points = Float.parseFloat(pointValue);
                }
                catch(NumberFormatException ne)
                {
                    ne.printStackTrace();
                    logger.error("Point value not parseable");
                }
            }

            // The column copies the content item's title, so the two share a name.
            Lineitem entry = new Lineitem();
            entry.setName(courseDoc.getTitle());
            entry.setCourseId(courseId);
            // Stamps the column's added date at creation time.
            entry.setDateAdded();
            logger.info("TiiWS createAssignment - hide_grade_from_students is "+hide_grade_from_students);
            // Only the exact string "1" hides the column and makes it unscorable; "0", null and
            // any other value leave it available and scorable.
            if(hide_grade_from_students!=null&&hide_grade_from_students.equals("1")){
                entry.setIsAvailable(false);
                entry.getOutcomeDefinition().setScorable(false);
            }else{
                entry.setIsAvailable(true);
                entry.getOutcomeDefinition().setScorable(true);
            }
            // Tags the column with the plugin's line item type name taken from
            // TurnitinHelperMethods.
            entry.setType(TurnitinHelperMethods.LINEITEM_TYPE_NAME);
            entry.setPointsPossible(points);
            // Points the column's attempt handler at the plugin's grading page.
            entry.setAttemptHandlerUrl(PlugInUtil.getUri("turn", "plgnhndl", "links/grade_tii_assignment.jsp"));

            // Links the column to the content item through the item's external id, marked as an
            // externally held assessment.
            entry.setAssessmentId(courseDoc.getId().toExternalString(), Lineitem.AssessmentLocation.EXTERNAL);
            // The end date is the column's due date, as modifyAssignment sets it.
            try {
                // Any RuntimeException raised while converting or setting endDate is only logged
                // as a warning, and the column is then created without a due date.
                entry.setDueDate(DbUtil.stringToCalendar(endDate));
            } catch(RuntimeException e) {
                logger.warn(e.getMessage(), e);
            }
            try {
                // Validation happens before the persister lookup, so invalid column data returns
                // VALIDATION_ERROR without anything further being looked up or written.
                entry.validate();
            } catch (ValidationException e) {
                e.printStackTrace();
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.VALIDATION_ERROR,e);
            }

            LineitemDbPersister gbpersister;
            try {
                // The line item persister is fetched by name from the persistence manager and cast
                // to its type.
                gbpersister = (LineitemDbPersister) bbPm.getPersister("LineitemDbPersister");
            } catch (PersistenceException e) {
                e.printStackTrace();
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_LOADER_ERR,e);
            }
            try {
                // Persistence and validation failures are told apart here, as BB_PERSISTENCE_ERR
                // and VALIDATION_ERROR.
                gbpersister.persist(entry);
            } catch (PersistenceException e) {
                e.printStackTrace();
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);

            } catch (ValidationException e) {
                e.printStackTrace();
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.VALIDATION_ERROR,e);
            }

            //Add the all-important grade book ID to the result
            HashMap<String,String> results = new HashMap<String,String>();
            // Both ids exist only after their persists succeed, and callers pass them back to
            // modifyAssignment as bb_content_id and bb_gradebook_col_id.
            results.put("assignment_id", courseDoc.getId().toExternalString());
            results.put("column_id", entry.getId().toExternalString());
            return new TiiBbWebServiceResponse(0, results);
        }
        catch(RuntimeException e)
        {
            e.printStackTrace();
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR,e);
        }
        finally {
            // ctxMgr stays null only when getInstance itself threw, in which case there is no
            // context to release.
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }

    public TiiBbWebServiceResponse modifyAssignment(String bb_content_id,
            								  String bb_gradebook_col_id,
                                              String bb_course_id,
                                              String title, String instructions, String startDate,
                                              String endDate,String pointValue,String key)
    {
        // Passes "0" for hide_grade_from_students, which makes the column visible and scorable.
        return modifyAssignment(bb_content_id,bb_gradebook_col_id,bb_course_id,title,instructions,startDate,endDate,pointValue,"0",key);
    }
    /**
     * Loads an existing content item and overwrites its title, handler, dates, availability and
     * body, then persists it. Next it loads the grade book column through GradableItemDAO and
     * updates its title, modified date, points, assessment id and visibility before persisting it.
     * Finally it sets the due date through GradebookUtil. It returns the same "assignment_id" and
     * "column_id" keys as createAssignment.
     */
    public TiiBbWebServiceResponse modifyAssignment(String bb_content_id,
			  String bb_gradebook_col_id,
            String bb_course_id,
            String title, String instructions, String startDate,
            String endDate,String pointValue,String hide_grade_from_students,String key)
    {
        ContextManager ctxMgr = null;
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS modifyAssignment method called");
            if(!checkKey(bb_course_id, key))
                return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);

            
            //Get and check the PK1 of the document. Return early with proper error codes if the 
            //assignment is not found and an id can't be created
            BbPersistenceManager bbPm = BbServiceManager.getPersistenceService().getDbPersistenceManager();
            // Parses the existing content item's external id; a parse failure returns
            // MULTIPLE_ERRORS.
            Id courseDocId = null;
            try {
            	logger.info("bb_content_id:"+bb_content_id);
                courseDocId = bbPm.generateId(Content.DATA_TYPE, bb_content_id);
            } catch (PersistenceException e) {
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.MULTIPLE_ERRORS,e);
            }

            ContentDbLoader courseDocumentLoader;
            try {
                courseDocumentLoader = ContentDbLoader.Default.getInstance();
            } catch (PersistenceException e) {
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_LOADER_ERR,e);
            }
            Content courseDoc;
            try {
                // Any PersistenceException while loading the item by id returns MULTIPLE_ERRORS,
                // and nothing has been written at this point.
                courseDoc = courseDocumentLoader.loadById(courseDocId);
            } catch (PersistenceException e) {
                logger.error("Error");
                return new TiiBbWebServiceResponse(ErrorCodes.MULTIPLE_ERRORS,e);
            }

            // Title and handler are overwritten on every call with the values passed in.
            courseDoc.setTitle(title);
            courseDoc.setContentHandler("resource/x-turnitin-assignment");
            
            if(startDate != null && !startDate.trim().equals("")) {
            	// Uses the same start date rule as createAssignment: blank input clears the start
            	// date, and any other text is converted by DbUtil.stringToCalendar.
            	courseDoc.setStartDate(DbUtil.stringToCalendar(startDate));
            } else {
                courseDoc.setStartDate(null);
            }
            courseDoc.setEndDate(null);
            // Each modification makes the content item available again.
            courseDoc.setIsAvailable(true);

            ContentDbPersister persister;
            try {
                // The content persister is looked up by name here, whereas createAssignment
                // obtains it through ContentDbPersister.Default.
                persister = (ContentDbPersister) bbPm.getPersister("ContentDbPersister");
            } catch (PersistenceException e) {
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.MULTIPLE_ERRORS,e);
            }

            //Create the link to the submission page on the assignment description
            String tii_body =instructions +"<br>>>&nbsp;<a onclick=\"this.placeholderhref='placeholder'\" href='"+  PlugInUtil.getUri("turn", "plgnhndl", "links/submit.jsp")+
            		         "?course_id=@X@course.pk_string@X@&content_id=@X@content.pk_string@X@&orig_id=" +
            				 courseDoc.getId().toExternalString() + "'>View/Complete</a>";
            courseDoc.setBody(new FormattedText(tii_body, FormattedText.Type.HTML));

            try {
                // The content item is saved before the column is touched, so a later column
                // failure returns an error after the content change has already been persisted.
                persister.persist(courseDoc);
            } catch (PersistenceException|ValidationException e) {
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.MULTIPLE_ERRORS,e);

            }

            //Get and check the ID of the Gradebook item to be able to edit
            Id liId ;

            try {
                // The column id is generated with the gradebook2 GradableItem data type, which
                // matches the GradableItemDAO used to load and save it.
                liId = bbPm.generateId(GradableItem.DATA_TYPE, bb_gradebook_col_id);
            } catch (PersistenceException e) {
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.MULTIPLE_ERRORS,e);
            }

            GradableItem gbColumn;
            try {
                // Both a runtime persistence failure and a missing key during the column load
                // return MULTIPLE_ERRORS.
                gbColumn = GradableItemDAO.get().loadById(liId); // find the columnEntry
            } catch (PersistenceRuntimeException |KeyNotFoundException ex) {
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.MULTIPLE_ERRORS,ex);
            }
            
            //Update the point value if it's provided
            Float points = null;
            if(pointValue != null)
            {
                try
                {
                    points = Float.parseFloat(pointValue);
                }
                catch(NumberFormatException ne)
                {
                    logger.error("Point value not parsable");
                }
            }

            //Set the values for the Gradebook item and persist it
            gbColumn.setTitle(courseDoc.getTitle());

            // The modified date is set to the current time on every call.
            gbColumn.setDateModified(new GregorianCalendar());
            if(points != null)
                gbColumn.setPoints(points);
            // Re-links the column to the content item, here with the Id object rather than its
            // external string.
            gbColumn.setAssessmentId(courseDoc.getId());
            logger.info("TiiWS modifyAssignment - hide_grade_from_students is "+hide_grade_from_students);
            // Null and "0" make the column visible and scorable, and "1" hides it and makes it
            // unscorable. Any other string, for example "2", leaves the column's current
            // visibility and scorable flag unchanged.
            if(hide_grade_from_students!=null){
                if(hide_grade_from_students.equals("1")) {
                    gbColumn.setVisibleToStudents(false);
                    gbColumn.setScorable(false);
                }else if(hide_grade_from_students.equals("0")) {
                    gbColumn.setVisibleToStudents(true);
                    gbColumn.setScorable(true);
                }
            }else{
                gbColumn.setVisibleToStudents(true);
                gbColumn.setScorable(true);
            }

            try {
                // Any exception from this persist, checked or unchecked, returns
                // BB_PERSISTENCE_ERR.
                GradableItemDAO.get().persist(gbColumn);
            } catch (PersistenceRuntimeException pre){
                logger.error("Error");
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,pre);
            }catch (Exception e) {
                logger.error("Error");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);

            }
            
            // Setting due date for modified assignment.
            try {
            	// The due date is set after the column has been persisted, through GradebookUtil,
            	// which looks up the line item by the column's external id. Any failure is only
            	// logged, so the call still returns code 0.
            	GradebookUtil gradebookUtil = new GradebookUtil();
            	gradebookUtil.setGradebookLineItemDueDate(gradebookUtil.getLineitem(liId.toExternalString()), endDate);
            } catch(Exception e) {
            	logger.warn(e.getMessage(), e);
            }
            
            //Add the all-important grade book ID to the result
            HashMap<String,String> results = new HashMap<String,String>();
            results.put("assignment_id", courseDoc.getId().toExternalString());
            // The column id comes from the loaded column object rather than the caller's string.
            results.put("column_id", gbColumn.getId().toExternalString());
            return new TiiBbWebServiceResponse(0, results);
        }
        catch(RuntimeException e)
        {
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR,e);
        }
        finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }

    /**
     * Writes a grade for one user in one column. It resolves the user's course membership, loads
     * or creates the score, sets the grade, marks the latest attempt COMPLETED, stamps the changed
     * date, then validates and persists the score. A user with no membership in the course gets
     * code 0 with Boolean.FALSE, not an error code. On success the result is the score's grade.
     */
    public TiiBbWebServiceResponse editGrade(String bb_user_id,
            						 String bb_course_id,
            						 String bb_column_id, 
            						 String grade,
            						 String key)
    {
        ContextManager ctxMgr = null;
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS editGrade method called");
            if(!checkKey(bb_course_id, key))
                return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);

            // Course and user ids are parsed from external id strings, unlike Isa, which looks
            // both up by batch uid.
            BbPersistenceManager bbPm = BbServiceManager.getPersistenceService().getDbPersistenceManager();
            Id courseId;
            try {
                courseId = bbPm.generateId(Course.DATA_TYPE, bb_course_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }
            Id userID;
            try {
                userID = bbPm.generateId(User.DATA_TYPE, bb_user_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            CourseMembershipDbLoader cmLoader;
            try {
                cmLoader = CourseMembershipDbLoader.Default.getInstance();
            } catch (PersistenceException e) {
                logger.error("Error getting the CourseMembershipDbLoader");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_LOADER_ERR,e);
            }
            CourseMembership cm;
            try {
                cm = cmLoader.loadByCourseAndUserId(courseId, userID);
            } catch (KeyNotFoundException e) {
                logger.error("CourseMembership key not found");

                // A missing membership is reported as a result value, so callers must check the
                // result as well as the code.
                return new TiiBbWebServiceResponse(0, Boolean.FALSE);
            } catch (PersistenceException e) {
                logger.error("Error getting the CourseMembership");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            Id lineItemId;
            try {
                lineItemId  = bbPm.generateId(Lineitem.LINEITEM_DATA_TYPE, bb_column_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            ScoreDbLoader scoreLoader;
            try {
                scoreLoader = (ScoreDbLoader) bbPm.getLoader("ScoreDbLoader");
            } catch (PersistenceException e) {
                logger.error("Error getting the ScoreDbLoader");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            Score theScore;

            try
            {
                // If no score exists yet, a new Score is tied to the membership and column, so the
                // first grade for a user creates the record.
                theScore = scoreLoader.loadByCourseMembershipIdAndLineitemId(cm.getId(), lineItemId);
            }
            catch(KeyNotFoundException e)
            {
                theScore = new Score();
                theScore.setCourseMembershipId(cm.getId());
                theScore.setLineitemId(lineItemId);
            } catch (PersistenceException e) {
                logger.error("Error getting the score");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            theScore.setGrade(grade);
            // The last attempt is at index count - 1; for example, 3 attempts gives index 2. A
            // newly created score has no attempts, so lastAttempt stays null.
            int attemptCount = theScore.getOutcome().getAttemptCount();

            Attempt lastAttempt = null;
            if( attemptCount > 0 ) {
                lastAttempt = theScore.getOutcome().getAttempt(attemptCount-1);
            }
            if (lastAttempt != null) {
                // The latest attempt is marked COMPLETED before the score is persisted, so saving
                // the grade closes out that attempt.
                lastAttempt.setStatus(IAttempt.Status.COMPLETED);
            }
            theScore.setDateChanged(); // so that gradedDate will be properly set

            ScoreDbPersister scorePersister;

            try {
                // This validation failure returns VALIDATION_ERROR without the exception attached,
                // unlike the persist failure below.
                theScore.validate();
            } catch (ValidationException e) {
                logger.error("Eror validating the score");

                return new TiiBbWebServiceResponse(ErrorCodes.VALIDATION_ERROR);
            }

            try {
                // The score persister is fetched by name from the persistence manager and cast, in
                // the same way as the score loader above.
                scorePersister = (ScoreDbPersister) bbPm.getPersister("ScoreDbPersister");
            } catch (PersistenceException e) {
                logger.error("Error getting the score persister");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            try {
                scorePersister.persist(theScore);
            } catch (PersistenceException e) {
                logger.error("Error persisting the score");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            } catch (ValidationException e) {
                logger.error("Error validating the score");

                return new TiiBbWebServiceResponse(ErrorCodes.VALIDATION_ERROR,e);
            }
            
            // The literal string "null" means the grade was cleared. After the score is saved, the
            // latest attempt's COMPLETED status set above is switched to needs grading through
            // AttemptDAO. Without an attempt, only the score is updated.
            if (grade.equals("null") && lastAttempt != null) {
	            //set attempt to needs grading
	            AttemptDAO.get().setAttemptToNeedsGrading(lastAttempt.getId());
            }
            // Returns the grade read back from the score after persisting.
            return new TiiBbWebServiceResponse(0, theScore.getGrade());
        } catch (RuntimeException e) {
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR,e);
        }
        finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }

    /**
     * Records a paper against the user's score in the given column. If the score has no attempts,
     * it creates one with status NEEDS_GRADING, the paper id as its link reference id and the
     * title as student comments. Otherwise it overwrites those fields and the dates on the latest
     * attempt and leaves its status as it is. A missing membership gets code 0 with Boolean.FALSE;
     * otherwise the result is the score's grade.
     */
    public TiiBbWebServiceResponse setPaperId(String bb_user_id,
                                    String bb_course_id,
                                    String bb_column_id,
                                    String paper_id,
                                    String paper_title,
                                    String key)
    {
        ContextManager ctxMgr = null;
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS setNeedsGrade method called");
            // Like the other per-course operations, the course id string is the salt for the key
            // check.
            if(!checkKey(bb_course_id, key))
                return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);

            BbPersistenceManager bbPm = BbServiceManager.getPersistenceService().getDbPersistenceManager();
            Id courseId;
            try {
                courseId = bbPm.generateId(Course.DATA_TYPE, bb_course_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);            }
            Id userID;
            try {
                userID = bbPm.generateId(User.DATA_TYPE, bb_user_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);             }
            CourseMembershipDbLoader cmLoader;
            try {
                cmLoader = CourseMembershipDbLoader.Default.getInstance();
            } catch (PersistenceException e) {
                logger.error("Error getting the CourseMembershipDbLoader");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_LOADER_ERR,e);
            }
            CourseMembership cm;
            try {
                cm = cmLoader.loadByCourseAndUserId(courseId, userID);
            } catch (KeyNotFoundException e) {
                logger.error("CourseMembership key not found");

                return new TiiBbWebServiceResponse(0, Boolean.FALSE);
            } catch (PersistenceException e) {
                logger.error("Error getting the CourseMembership");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);            }

            Id lineItemId;
            try {
                lineItemId  = bbPm.generateId(Lineitem.LINEITEM_DATA_TYPE, bb_column_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            ScoreDbLoader scoreLoader;
            try {
                scoreLoader = (ScoreDbLoader) bbPm.getLoader("ScoreDbLoader");
            } catch (PersistenceException e) {
                logger.error("Error getting the ScoreDbLoader");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }


            Score theScore;

            try
            {
                // A missing score is replaced by a new Score tied to the membership and column, so
                // the first paper for a user creates the score record.
                theScore = scoreLoader.loadByCourseMembershipIdAndLineitemId(cm.getId(), lineItemId);
            }
            catch(KeyNotFoundException e)
            {
                theScore = new Score();
                theScore.setCourseMembershipId(cm.getId());
                theScore.setLineitemId(lineItemId);
            } catch (PersistenceException e) {
                logger.error("Error getting the score");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }
            // A null title is stored as an empty string in the attempt's student comments.
            paper_title = (paper_title != null? paper_title : "" );
            int attemptCount = theScore.getOutcome().getAttemptCount();

            Attempt theAttempt = null;
            if( attemptCount > 0 ) {
                theAttempt = theScore.getOutcome().getAttempt(attemptCount-1);
            }
            // A single Calendar instance supplies every timestamp below, so the attempt and score
            // dates are all the same instant.
            Calendar attemptDate = Calendar.getInstance();
            if( theAttempt == null ) { // if we didn't find an Attempt, create one
                Attempt newAttempt = theScore.getOutcome().createAttempt();
                newAttempt.setStatus(IAttempt.Status.NEEDS_GRADING);
                newAttempt.setLinkRefId(paper_id);
                newAttempt.setStudentComments(paper_title);
                newAttempt.setOutcomeId(theScore.getOutcome().getId());
                newAttempt.setAttemptedDate(attemptDate);
                newAttempt.setDateCreated(attemptDate);
                newAttempt.setDateModified(attemptDate);
                // The new attempt goes at index 0 because this branch runs only when the outcome
                // had no attempts.
                theScore.getOutcome().setAttempt(0, newAttempt);
                
            }
            else { // else, reuse the Attempt we found
                // An existing attempt keeps its status, so a graded attempt is not reset to needs
                // grading when a paper id is set again.
                theAttempt.setLinkRefId(paper_id);
                theAttempt.setStudentComments(paper_title);
                theAttempt.setDateModified(attemptDate);
                theAttempt.setAttemptedDate(attemptDate);
            }

            // The score's changed and added dates are both set to now, including the added date of
            // an existing score.
            theScore.setDateChanged(attemptDate);
            theScore.setDateAdded(attemptDate);

            try {
                // Validation runs before the persister is obtained, and its failure returns
                // VALIDATION_ERROR without the exception attached.
                theScore.validate();
            } catch (ValidationException e) {
                logger.error("Eror validating the score");

                return new TiiBbWebServiceResponse(ErrorCodes.VALIDATION_ERROR);
            }
 
            try {
                // Here the persister comes from ScoreDbPersister.Default rather than a lookup by
                // name.
                ScoreDbPersister scorePersister = ScoreDbPersister.Default.getInstance();
                scorePersister.persist(theScore);
            } catch (PersistenceException e) {
                e.printStackTrace();
                logger.error("Error getting the score persister");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            } catch (ValidationException e) {
                logger.error("Error validating the score");

                return new TiiBbWebServiceResponse(ErrorCodes.VALIDATION_ERROR,e);
            }
            // A newly created score has had no grade set in this method, so its grade is returned
            // as loaded.
            return new TiiBbWebServiceResponse(0,theScore.getGrade());
        }
        catch(RuntimeException e)
        {
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR,e);
        }
        finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }

    /**
     * Deletes the whole score record for the user's membership and the given column, not just the
     * paper reference. A missing membership gets code 0 with Boolean.FALSE. A missing score and a
     * successful delete both get code 0 with an empty string, so repeating the call gives the same
     * result.
     */
    public TiiBbWebServiceResponse removePaperId(String bb_user_id,
            									 String bb_course_id, 
            									 String bb_column_id,
                                                 String key)
    {
        ContextManager ctxMgr = null;
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS setRemovePaperId method called");
            if(!checkKey(bb_course_id, key))
                return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);

            BbPersistenceManager bbPm = BbServiceManager.getPersistenceService().getDbPersistenceManager();
            Id courseId;
            try {
                courseId = bbPm.generateId(Course.DATA_TYPE, bb_course_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);            
                }
            Id userID;
            try {
                userID = bbPm.generateId(User.DATA_TYPE, bb_user_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);             }
            CourseMembershipDbLoader cmLoader;
            try {
                cmLoader = CourseMembershipDbLoader.Default.getInstance();
            } catch (PersistenceException e) {
                logger.error("Error getting the CourseMembershipDbLoader");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_LOADER_ERR,e);
            }
            CourseMembership cm;
            try {
                cm = cmLoader.loadByCourseAndUserId(courseId, userID);

            } catch (KeyNotFoundException e) {
                logger.error("CourseMembership key not found");

                return new TiiBbWebServiceResponse(0, Boolean.FALSE);
            } catch (PersistenceException e) {
                logger.error("Error getting the CourseMembership");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            Id lineItemId;
            try {
                // The column id is parsed with the Lineitem data type, as in editGrade and
                // setPaperId.
                lineItemId  = bbPm.generateId(Lineitem.LINEITEM_DATA_TYPE, bb_column_id);
            } catch (PersistenceException e) {
                logger.error("Error getting the Persistence Manager");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            ScoreDbLoader scoreLoader;
            try {
                scoreLoader = (ScoreDbLoader) bbPm.getLoader("ScoreDbLoader");
            } catch (PersistenceException e) {
                logger.error("Error getting the ScoreDbLoader");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }


            Score theScore;

            try
            {
                theScore = scoreLoader.loadByCourseMembershipIdAndLineitemId(cm.getId(), lineItemId);
            }
            catch(KeyNotFoundException e)
            {
                // Nothing to delete counts as success, with the same result as a completed delete.
                return new TiiBbWebServiceResponse(0, "");
            } catch (PersistenceException e) {
                logger.error("Error getting the score");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            ScoreDbPersister scorePersister;
            try {
                scorePersister = (ScoreDbPersister) bbPm.getPersister("ScoreDbPersister");
            } catch (PersistenceException e) {
                logger.error("Error getting the score persister");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }
            try {
                // The delete uses the loaded score's own id, so only the record for this
                // membership and column is removed.
                scorePersister.deleteById(theScore.getId());
            } catch (PersistenceException e) {
                logger.error("Error persisting the score");

                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            return new TiiBbWebServiceResponse(0, "");
        }
        catch(RuntimeException e)
        {
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR,e);
        } finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }

    /**
     * Reports whether the user holds the given role in the course. Unlike the grade operations, it
     * looks up both the course and the user by batch uid, so bb_course_id here is a batch uid and
     * is also the key's salt. An unknown course returns NO_COURSE_FOUND, an unknown user returns
     * USER_NOT_FOUND, and a user with no membership gets code 0 with Boolean.FALSE.
     */
    public TiiBbWebServiceResponse Isa(String bb_user_id,
            						   String bb_course_id,
            						   String role,
            						   String key)
    {
        ContextManager ctxMgr = null;
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS Isa method called");
            if(!checkKey(bb_course_id, key))
                return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);
            Course course;
            try {
                course = CourseDbLoader.Default.getInstance().loadByBatchUid(bb_course_id);
            } catch (KeyNotFoundException e) {
                return new TiiBbWebServiceResponse(ErrorCodes.NO_COURSE_FOUND,e);
            } catch (PersistenceException e) {
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            User user;
            try {
                user = UserDbLoader.Default.getInstance().loadByBatchUid(bb_user_id);
            } catch (KeyNotFoundException e) {
                return new TiiBbWebServiceResponse(ErrorCodes.USER_NOT_FOUND,e);
            } catch (PersistenceException e) {
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
            }

            CourseMembershipDbLoader cmLoader;
            try {
                cmLoader = CourseMembershipDbLoader.Default.getInstance();
            } catch (PersistenceException e) {
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_LOADER_ERR,e);
            }

            CourseMembership cm;
            try {
                cm = cmLoader.loadByCourseAndUserId(course.getId(), user.getId());
            } catch (KeyNotFoundException e) {
                return new TiiBbWebServiceResponse(0,Boolean.FALSE);
            } catch (PersistenceException e) {
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR, e);
            }

            // Compares the membership role's field name with the role argument using
            // case-sensitive String.equals, and returns TRUE only on an exact match.
            return new TiiBbWebServiceResponse(0,Boolean.valueOf(cm.getRole().toFieldName().equals(role)));
        }
        catch(RuntimeException e)
        {
            logger.error("Unknown Error", e);
            // In this method the runtime failure code is returned without the exception attached.
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR);
        } finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }

    /**
     * Returns the course roster as a map from user batch uid to role field name, built by
     * getHashOfUsersInCourse. bb_course_id is therefore a batch uid, and it is also the salt for
     * the key check.
     */
    public TiiBbWebServiceResponse getUsersInCourse(String bb_course_id, String key)
    {
        ContextManager ctxMgr = null;
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS getUsersInCourse method called");
            if(!checkKey(bb_course_id, key))
                return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);

            HashMap enrollments;
            try
            {
                // Loader or lookup failures raised as PersistenceException become
                // BB_PERSISTENCE_ERR; a user who fails to load is simply left out of the map
                // inside the helper.
                enrollments = getHashOfUsersInCourse(bb_course_id);
            }
            catch(PersistenceException e)
            {
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR, e);
            }
            
            return new TiiBbWebServiceResponse(0, enrollments);
        }
        catch(RuntimeException e)
        {
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR);
        } finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }
    
    /**
     * Lets a caller test its credentials: the key is checked with an empty salt, and the outcome
     * is returned as TRUE or FALSE under code 0 instead of as ERR_ACCESS_DENIED.
     */
    public TiiBbWebServiceResponse getServiceIsReachable(String key){
        ContextManager ctxMgr = null;
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS getServiceIsReachable method called");
            return new TiiBbWebServiceResponse(0,Boolean.valueOf(checkKey("", key)));
        }
        catch(RuntimeException e)
        {
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR);
        } finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }
    
    /**
     * Returns the platform version string from the PlugInManager, once the key check with an empty
     * salt has passed.
     */
    public TiiBbWebServiceResponse getBbVersionNumber(String key){
        ContextManager ctxMgr = null;
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS getVersionNumber method called");
            if(!checkKey("", key))
            	return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);

            PlugInManager pim;
            try
            {
                // The service lookup distinguishes INITIALIZATION_ERR from BB_SERVICE_EXCEPTION,
                // and neither response carries the exception.
                pim = (PlugInManager) BbServiceManager.lookupService(PlugInManager.class);
            }
            catch (InitializationException e)
            {
                return new TiiBbWebServiceResponse(ErrorCodes.INITIALIZATION_ERR);
            } catch (BbServiceException e) {
                return new TiiBbWebServiceResponse(ErrorCodes.BB_SERVICE_EXCEPTION);
            }
            return new TiiBbWebServiceResponse(0,pim.getPlatformVersion().toString());
        }
        catch(RuntimeException e)
        {
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR);
        } finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }
    }

    /**
     * Maps the batch uid of each available, non-preview user in the course to their role
     * @param courseID batchUid of the course
     * @return map of user batchUid to role field name
     * @throws blackboard.persist.PersistenceException
     */
    protected HashMap<String, String> getHashOfUsersInCourse(String courseID) throws PersistenceException {
        // Failures to load the course or its memberships propagate to the caller as
        // PersistenceException, while a user who fails to load only drops that user from the map.
        // Users marked unavailable are logged and skipped, and so are user names containing
        // "_previewuser".
        UserDbLoader userDbLoader = UserDbLoader.Default.getInstance();
        HashMap<String, String> enrollments = new HashMap<>();

        final List<CourseMembership> memberships = CourseMembershipDbLoader.Default.getInstance()
                .loadByCourseId(CourseDbLoader.Default.getInstance().loadByBatchUid(courseID).getId());
        // Users are loaded one by one through loadUserByMembership, which turns a load failure
        // into an empty Optional so the loop carries on.
        memberships.forEach(membership ->
                loadUserByMembership(membership, userDbLoader)
                        .ifPresent(user -> {
                            if (!user.getIsAvailable()) {
                                logger.warn("User record with ID: [{}] is marked 'Unavailable'. Omitting user record from class roster.", user.getId().toExternalString());
                                return;
                            }
                            if (!user.getUserName().contains("_previewuser")) {
                                // Keys are batch uids, so if two memberships have the same batch
                                // uid, the later one overwrites the earlier.
                                enrollments.put(user.getBatchUid(), membership.getRole().toFieldName());
                            }
                        })
        );
        return enrollments;
    }

    /**
     * Attempt to load a user with given course membership.  If user is not found,
     * log a message and return an empty Optional instance
     * @param membership instance of a CourseMembership
     * @param userDbLoader instance of a UserDbLoader
     * @return an Optional of User if user is found
     */
    private Optional<User> loadUserByMembership(CourseMembership membership, UserDbLoader userDbLoader) {
        try {
            // ofNullable also maps a null return from the loader to an empty Optional, so callers
            // never receive a null user.
            return Optional.ofNullable(userDbLoader.loadById(membership.getUserId()));
        } catch (PersistenceException pe) {
            // Logs the exception's message and its cause and does not rethrow, so the roster
            // continues without this user.
            logger.warn("Failed to load user [{}] with error [{}]", membership.getUserId().toExternalString(),
                    pe.getMessage(), pe.getCause());
            return Optional.empty();
        }
    }

    /**
     * Hashes up the user info for the course of a given id assuming the course
     * and user exists and user is associated with the course in the given role
     * @param courseID batchUid of the course
     * @param role name of the role to look for
     * @param key auth fingerprint
     * @return TiiBbWebServiceResponse instance
     */
    public TiiBbWebServiceResponse getUsersInCourseByRole(String courseID, String role, String key)
    {
        HashMap enrollments = new HashMap();
        Course course = null;
        ContextManager ctxMgr = null;
        
        try {
            ctxMgr = ContextManagerFactory.getInstance();
            logger.info("TiiWS getUsersInCourse method called");
            // Parses the role before the key check, so an unknown role returns INVALID_ROLE_TYPE
            // even when the key is wrong. If fromFieldName throws instead of returning null, the
            // outer catch returns RUNTIME_ERROR.
            CourseMembership.Role bbRole = CourseMembership.Role.fromFieldName(role, CourseMembership.Role.class);
	        
	        //If the manager returns null for requested role, respond with corresponding error
	        if(bbRole == null) {
                logger.error("Invalid role type");
	            return new TiiBbWebServiceResponse(ErrorCodes.INVALID_ROLE_TYPE);
	        }
	        
	        // courseID is a batch uid here and also serves as the salt for the key check.
	        if(!checkKey(courseID, key))
	            return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);

            try {
	            course = CourseDbLoader.Default.getInstance().loadByBatchUid(courseID);
	        } catch (KeyNotFoundException e) {
	            return new TiiBbWebServiceResponse(ErrorCodes.NO_COURSE_FOUND,e);
	        } catch (PersistenceException e) {
	        	e.printStackTrace();
	            return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
	        }
	        
	        CourseMembershipDbLoader cmLoader;
	        try {
	            cmLoader = CourseMembershipDbLoader.Default.getInstance();
	        } catch (PersistenceException e) {
                return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_LOADER_ERR,e);
	        }
	
	        List <CourseMembership> memberships;
	        try {
		        // Memberships are filtered by role in the database query, so only members holding
		        // bbRole are returned.
		        memberships = cmLoader.loadByCourseIdAndRole(course.getId(), bbRole);
	        } catch (KeyNotFoundException e) {
		        return new TiiBbWebServiceResponse(ErrorCodes.NO_COURSE_FOUND,e);	
	        } catch (PersistenceException e) {
	            return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
	        }
	        
	        for(CourseMembership membership : memberships) {
		        User user = null;
		        try {
			        // A single user who cannot be loaded aborts the whole call with USER_NOT_FOUND
			        // or BB_PERSISTENCE_ERR, unlike getHashOfUsersInCourse, which skips that user.
			        // This loop also does not filter out unavailable users.
			        user = UserDbLoader.Default.getInstance().loadById(membership.getUserId());
                    // The role parameter is overwritten with the membership's own field name, so
                    // the map values always come from the platform's role field names.
                    role = membership.getRole().toFieldName();
		        } catch (KeyNotFoundException e) {
		            return new TiiBbWebServiceResponse(ErrorCodes.USER_NOT_FOUND,e);
		        } catch (PersistenceException e) {
		            return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR,e);
		        }
		        // Preview accounts, matched by "_previewuser" in the user name, are left out; if
		        // two users share a batch uid, the later entry wins.
		        if (!user.getUserName().contains("_previewuser")) enrollments.put(user.getBatchUid(), role);
	        }
            return new TiiBbWebServiceResponse(0,enrollments);
        }
        catch(RuntimeException e)
        {
            logger.error("Unknown Error", e);
            return new TiiBbWebServiceResponse(ErrorCodes.RUNTIME_ERROR);
        } finally {
            if (ctxMgr != null) {
                ctxMgr.releaseContext();
            }
        }        
    }
    
    /**
     * Return membership info for users in course of given id.  If user
     * is not found, just log a warning and proceed with subsequent users.
     * @param courseID id of the course
     * @param role name of the role to look for
     * @param key auth fingerprint
     * @return TiiBbWebServiceResponse object
     */
    public TiiBbWebServiceResponse getUsersInCourseWithUserInfo(String courseID, String role, String key) {
        HashMap<String, HashMap<String, String>> enrollments = new HashMap<>();
        Course course = null;

        // The key is checked before the role, so a bad key returns ERR_ACCESS_DENIED even when the
        // role is also unknown.
        if (!checkKey(courseID, key)) {
            return new TiiBbWebServiceResponse(ErrorCodes.ERR_ACCESS_DENIED);
        }

        // An unknown role returns ROLE_NOT_FOUND here, whereas getUsersInCourseByRole returns
        // INVALID_ROLE_TYPE for the same input.
        Optional<CourseMembership.Role> bbRole = findCourseMembershipRole(role);
        if (!bbRole.isPresent()) {
            return new TiiBbWebServiceResponse(ErrorCodes.ROLE_NOT_FOUND);
        }

        // load course
        try {
            // Unlike the other roster methods, this loads the course by a primary key id parsed
            // from courseID, not by batch uid. Any PersistenceException, including a malformed id,
            // is reported as NO_COURSE_FOUND.
            course = CourseDbLoader.Default.getInstance().loadById(Id.generateId(Course.DATA_TYPE, courseID));
        } catch (PersistenceException pe) {
            return new TiiBbWebServiceResponse(ErrorCodes.NO_COURSE_FOUND, pe);
        }

        // load membership
        List<CourseMembership> memberships;
        try {
            // Loads every membership in the course; the role filter is applied in memory below.
            memberships = CourseMembershipDbLoader.Default.getInstance().loadByCourseId(course.getId());
        } catch (PersistenceException pe) {
            return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR, pe);
        }

        // load user by membership
        UserDbLoader userDbLoader;
        try {
            userDbLoader = UserDbLoader.Default.getInstance();
        } catch (PersistenceException pe) {
            return new TiiBbWebServiceResponse(ErrorCodes.BB_PERSISTENCE_ERR, pe);
        }
        memberships.forEach(membership ->
                loadUserByMembership(membership, userDbLoader)
                        .ifPresent(user -> {
                            if (!user.getIsAvailable()) {
                                logger.warn("User record with ID: [{}] is marked 'Unavailable'. Omitting user record from class roster.", user.getId().toExternalString());
                                return;
                            }
                            // An entry is kept only when the member's role equals the requested
                            // one and the user is not a preview account. Unavailable users were
                            // already skipped above.
                            if (membership.getRole().equals(bbRole.get()) && !user.getUserName().contains("_previewuser")) {
                                // Keys are URL-encoded user names and values are the attribute
                                // maps from getUserAttrs; if two users encode to the same key, the
                                // later one overwrites the earlier.
                                enrollments.put(TurnitinHelperMethods.urlEnc(user.getUserName()), getUserAttrs(user));
                            }
                        })
        );

        // Builds the response with chained setters instead of the constructors used elsewhere.
        return new TiiBbWebServiceResponse().setErrorCode(0).setResults(enrollments);
    }

    /**
     * Looks up the course membership role by its field name,
     * else, return an empty optional
     * @param role field name of the role
     * @return Optional of CourseMembership.Role
     */
    private Optional<CourseMembership.Role> findCourseMembershipRole(String role) {
        try {
            // Turns a null result and any RuntimeException from fromFieldName into an empty
            // Optional, so callers only need an isPresent check.
            return Optional.ofNullable(CourseMembership.Role.fromFieldName(role, CourseMembership.Role.class));
        } catch (RuntimeException e) {
            logger.warn("Membership role [{}] not found.", role, e);
            return Optional.empty();
        }
    }

    /**
     * Extract user info and return in a map
     * @param user Bb User object
     * @return HashMap representing user info attributes
     */
    protected HashMap<String, String> getUserAttrs(User user){
        // Given and family names are URL-encoded through TurnitinHelperMethods.urlEnc, while the
        // email address and the external user id are stored exactly as returned. The map always
        // has these four keys.
        HashMap<String, String> userInfo = new HashMap<String, String>();
        userInfo.put("GivenName", TurnitinHelperMethods.urlEnc(user.getGivenName()));
        userInfo.put("FamilyName", TurnitinHelperMethods.urlEnc(user.getFamilyName()));
        userInfo.put("EmailAddress", user.getEmailAddress());
        userInfo.put("UserId", user.getId().toExternalString());
        return userInfo;
    }




    /*
     * Utility methods for talking to the plugin and getting information from it
     */

    protected String getPluginProperty(String prop) {

        // The plugin's properties file is read from disk on every call. The result is an empty
        // string when the plugin config cannot be loaded. It is null when the file is missing, the
        // property is absent, or reading fails.
        String gotProp = null;
        PlugInConfig pic;
        try {
            // The vendor and handle pair "turn" and "plgnhndl" is the same one used with
            // PlugInUtil.getUri for the links and handler URLs above.
            pic = new PlugInConfig("turn", "plgnhndl");
        } catch (PlugInException e) {
            logger.error("Could not load plugin", e);
            return "";
        }

        File configFile = new File(pic.getConfigDirectory(), "turnitin.properties");

        Properties props = new Properties();
        // A missing properties file leaves gotProp null, which checkKey treats as unconfigured.
        if(configFile.exists()) {
            try {
                FileInputStream fis = new FileInputStream(configFile);
                props.load(fis);
                gotProp = props.getProperty(prop);
                fis.close();
            } catch (FileNotFoundException e) {
                logger.error("Could not load properties file",e);
            } catch (IOException e) {
                logger.error("Could not read properties file",e);
                e.printStackTrace();
            }
        }
        return gotProp;
    }

    protected String getSharedSecretKey() {
        // Reads the property file again on each call, so checkKey reads the file once for the
        // secret and once for the account id.
        return getPluginProperty("turnitin.prop.key");
    }

    protected String getAccountId() {
        return getPluginProperty("turnitin.prop.accountid");
    }

    protected boolean checkKey(String salt, String key) {
        // If either value is missing or empty, every key is rejected, so no request gets through
        // until both properties are configured.
        String accountId = getAccountId();
        String sharedSecretKey = getSharedSecretKey();
        if (accountId == null || accountId.isEmpty() || sharedSecretKey == null || sharedSecretKey.isEmpty())
            return false;
        try {
            // Concatenates salt, account id and secret with no separators and takes their hex
            // digest through HexString.getMD5. The comparison ignores case, so upper- and
            // lower-case hex both match, and a null key never matches.
            String check = HexString.getMD5( salt + accountId + sharedSecretKey);
            return check.equalsIgnoreCase(key);
        } catch (NoSuchAlgorithmException e) {
            logger.error(e.getMessage(), e);
            return false;
        }
    }

    /**
     * Integer codes placed in TiiBbWebServiceResponse when an operation fails. Success is the
     * literal 0, which is not defined here, and the values run from 2 to 22 with no gaps.
     */
    public static final class ErrorCodes {

        /**
         * Returned by getBbVersionNumber when the PlugInManager lookup throws BbServiceException.
         */
        public static final int  BB_SERVICE_EXCEPTION = 22;
        /**
         * If a course cannot be found for the given virtual host admin user
         */
        public static final int NO_COURSE_FOUND = 2;

        /**
         * Occurs if a bb persistence exception occurs
         */
        public static final int BB_PERSISTENCE_ERR = 3;

        /**
         * If a user is not enrolled in the course given by courseID
         */
        public static final int USER_NOT_IN_COURSE = 4;

        /**
         * If a user cannot be found given the given bb user ID
         */
        public static final int USER_NOT_FOUND = 5;

        /**
         * If a group cannot be found with the given ID
         */
        public static final int GROUP_NOT_FOUND = 6;

        /**
         * If a particular manager or loader cannot be initialized
         */
        public static final int INITIALIZATION_ERR = 7;

        /**
         * If a particular blackboard loader cannot be initialized
         */
        public static final int BB_PERSISTENCE_LOADER_ERR = 8;
        /**
         * Returned by every operation that refuses a request because checkKey returned false.
         */
        public static final int ERR_ACCESS_DENIED = 9;

        /**
         * Returned if an attempt to create a user with an accountId that already exists
         */
        public static final int USER_ALREADY_EXISTS = 10;

        /**
         * Returned if an attempt to create a course using an accountId that already exists
         */
        public static final int COURSE_ALREADY_EXISTS = 11;

        /**
         * Returned if an attempt to create an enrollment that already exists
         */
        public static final int ENROLLMENT_ALREADY_EXISTS = 12;

        /**
         * Returned if the given role type is invalid
         */
        public static final int INVALID_ROLE_TYPE = 13;

        /**
         * Returned if an attempt to delete and enrollment for which there is no enrollment
         */
        public static final int ENROLLMENT_NOT_FOUND = 14;

        /**
         * Returned if there is a problem validating data
         */
        public static final int VALIDATION_ERROR = 15;

        /**
         * Returned if the given course role doesn't exist
         */
        public static final int ROLE_NOT_FOUND = 16;

        /**
         * Returned if the given organization name is invalid (could not be found)
         */
        public static final int INVALID_ORG_NAME = 17;

        /**
        * Returned if blackboard returns multiple codes (none of which is an OK response)
        * This is likely accompanied by an accompanied by a detailed error message
        */
        public static final int MULTIPLE_ERRORS = 18;

        /**
         * Unknown error.  Likely an exception was thrown and the message is in the result
         */
        public static final int RUNTIME_ERROR = 19;

        /**
         * Couldn't find the gradebook column associated with a course and content document, or received multiple
         * gradebook columns, which shouldn't be possible
         */
        public static final int LINE_ITEM_NOT_FOUND = 20;

        /**
         * Couldn't find the score for the given gradebook column and user
         */
        public static final int SCORE_NOT_FOUND = 21;

    }

    /**
     * Holds all of the plugin's request methods for being executed
     */
    public static final class RequestMethods {
        /**
         * Each string equals the name of a public operation in this class, except ISA_REQUEST,
         * whose value "isa" is lower case while the method is named Isa.
         */
        public static final String CREATE_ASSIGNMENT_REQUEST ="createAssignment";
        public static final String EDIT_GRADE_REQUEST = "editGrade";
        public static final String MODIFY_ASSIGNMENT_REQUEST ="modifyAssignment";
        public static final String GET_BB_VERSION_NUMBER_REQUEST ="getBbVersionNumber";
        public static final String GET_SERVICE_IS_REACHABLE_REQUEST ="getServiceIsReachable";
        public static final String GET_USERS_IN_COURSE_REQUEST = "getUsersInCourse";
        public static final String GET_USERS_IN_COURSE_BY_ROLE_REQUEST = "getUsersInCourseByRole";
        public static final String GET_USERS_IN_COURSE_WITH_USER_INFO_REQUEST = "getUsersInCourseWithUserInfo";
        public static final String REMOVE_PAPER_ID_REQUEST = "removePaperId";
        public static final String SET_PAPER_ID_REQUEST = "setPaperId";
        public static final String ISA_REQUEST = "isa";

        /**
         * Return list of methods used by the plugin
         * @return list of such
         */
        public static final List<String> methodsList() {
            // Lists each of the eleven request name constants exactly once. Arrays.asList returns
            // a fixed-size list, so callers cannot add or remove entries, and a new list is built
            // on every call.
            return Arrays.asList(CREATE_ASSIGNMENT_REQUEST, MODIFY_ASSIGNMENT_REQUEST, EDIT_GRADE_REQUEST,
                    SET_PAPER_ID_REQUEST, REMOVE_PAPER_ID_REQUEST, ISA_REQUEST, GET_USERS_IN_COURSE_REQUEST,
                    GET_SERVICE_IS_REACHABLE_REQUEST, GET_BB_VERSION_NUMBER_REQUEST,
                    GET_USERS_IN_COURSE_BY_ROLE_REQUEST, GET_USERS_IN_COURSE_WITH_USER_INFO_REQUEST);
        }
    }
}
