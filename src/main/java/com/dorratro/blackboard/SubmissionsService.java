/*
 * Fetches one author's Turnitin submissions for a single gradebook column and either reads a paper
 * ID from them or copies their grades into the Blackboard gradebook. Both public methods first
 * build and send the submission-list request. That request draws on the column's linked content
 * and on the course and user passed to the constructor. getAttemptPaperId then keeps the last
 * submission that has an object ID. syncUserGrade instead writes each gradable submission into the
 * author's score and its latest attempt. Failed requests are logged rather than thrown, so syncing
 * then writes nothing and the paper-ID lookup returns null.
 */
package com.dorratro.blackboard;

import blackboard.data.ValidationException;
import blackboard.data.content.Content;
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
import blackboard.persist.content.ContentDbLoader;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.gradebook.ScoreDbLoader;
import blackboard.persist.gradebook.ScoreDbPersister;
import blackboard.platform.persistence.PersistenceServiceFactory;
import blackboard.platform.plugin.PlugInException;

import com.dorratro.blackboard.exceptions.TiiListSubmissionsException;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SubmissionsService {

	private static final Logger logger = LoggerFactory.getLogger(SubmissionsService.class);

	/**
	 * Set once by the constructor and shared by every call: the user's email fills the tem
	 * parameter, while the course and column scope both the request and the score.
	 */
	private User currentUser;
	private Course currentCourse;
	private Lineitem lineItem;

	public SubmissionsService(User currentUser, Course currentCourse, Lineitem lineItem) {
		this.currentUser = currentUser;
		this.currentCourse = currentCourse;
		this.lineItem = lineItem;
	}

	/**
	 * Sync the author's student grade for the Gbitem
	 *
	 * @param author
	 */
	public void syncUserGrade(User author) {

		try {

			// The listing completes before any write, so a failed request leaves the gradebook
			// untouched.
			processSyncGradeResponse(author, listTiiSubmissions(author), currentCourse, lineItem);

		} catch (Exception ex) {

			// Catching Exception means persistence, validation and parse errors from the write
			// path also end here, not just request failures.
			logger.warn("Failed to sync User Grade. - Error: [ {} ] ", ExceptionUtils.getRootCauseMessage(ex), ex);
		}
	}

	/**
	 * Get the authors paperID for the Gbitem
	 *
	 * @param author
	 * @return String
	 */
	public String getAttemptPaperId(User author) {

		try {
			return getPaperId(listTiiSubmissions(author), currentCourse, lineItem);
		} catch (TiiListSubmissionsException ex) {
			logger.warn("Failed to retrieve User Paper ID. - Error: [ {} ]", ExceptionUtils.getRootCauseMessage(ex), ex);
		}

		// Null means the request itself failed. A successful request with no object IDs returns an
		// empty string instead.
		return null;
	}

	/**
	 * Turnitin list submissions API call
	 *
	 * @param author
	 * @return ListSubmissionsResponse
	 */
	private ListSubmissionsResponse listTiiSubmissions(User author) throws TiiListSubmissionsException {

		try {

			PostMethod postRequest = new PostMethod("/api.asp");

			BbPersistenceManager persistenceManager = PersistenceServiceFactory.getInstance().getDbPersistenceManager();

			// The column's assessment ID is reused as a content ID, so the column is expected to
			// point at a content item.
			Id contentId = persistenceManager.generateId(Content.DATA_TYPE, lineItem.getAssessmentId().toString());

			Content currentContent = ContentDbLoader.Default.getInstance().loadById(contentId);

			RequestAttributes requestAttributes = new RequestAttributes();

			// Parameters are reset before the setters below. calculateMD5 is called only after
			// every value is set, and setPostVariables then copies them into the request.
			requestAttributes.initializeParameters();

			requestAttributes.setFid(TiiRequestDispatcher.FID_VIEW_INBOX);

			requestAttributes.setFcmd(TiiRequestDispatcher.FCMD_NOT_LOGGED_IN);

			requestAttributes.setParameters(author, currentCourse, currentContent);

			requestAttributes.setUtp(TiiRequestDispatcher.STUDENT);

			requestAttributes.setTem(currentUser.getEmailAddress());

			// Restricts the listing to the author, identified by their external ID string.
			requestAttributes.setUidList(author.getId().toExternalString());

			requestAttributes.calculateMD5();

			requestAttributes.setPostVariables(postRequest);

			return requestAttributes.listSubmissions(postRequest);

		} catch (IOException | NoSuchAlgorithmException | PersistenceException | PlugInException ex) {
			// Folds the four checked exception types into one, so callers handle a single failure
			// type.
			throw new TiiListSubmissionsException("Failed to retrieve list of submissions from Turnitin.", ex);
		}

	}

	/**
	 * Get paperId of the last listed submission that has one
	 *
	 * @param ListSubmissionsResponse
	 * @param Course currentCourse
	 * @param Lineitem lineItem
	 * @return String
	 */
	private String getPaperId(ListSubmissionsResponse response, Course currentCourse, Lineitem lineItem) {
		String paperId = "";

		// A return code below 100 counts as success; any other code yields the empty string.
		if (response.getRcode() < 100) {
			// Each non-empty object ID overwrites the previous one, so the last one wins: IDs "A",
			// "", "B" give "B".
			for (TiiSubmission submission : response.getSubmissions()) {
				if (StringUtils.isEmpty(submission.getObjectID())) {
					continue;
				}
				paperId = submission.getObjectID();
			}

		}

		return paperId;
	}

	/**
	 * Sync the Grade to the Gradebook
	 *
	 * @param User author
	 * @param ListSubmissionsResponse
	 * @param Course currentCourse
	 * @param Lineitem myGbColumn
	 */
	private void processSyncGradeResponse(User author, ListSubmissionsResponse response, Course currentCourse, Lineitem myGbColumn)
			throws PersistenceException, ValidationException {

		if (response.getRcode() < 100) {

			// The returned manager is not used.
			PersistenceServiceFactory.getInstance().getDbPersistenceManager();

			CourseMembershipDbLoader cmLoader = CourseMembershipDbLoader.Default.getInstance();

			for (TiiSubmission submission : response.getSubmissions()) {

				if (submission.isGradable()) {
					
					// The membership is reloaded for each gradable submission. Every one of them
					// updates the same score, so with several gradable submissions the last
					// differing one is what remains saved.
					CourseMembership cm = cmLoader.loadByCourseAndUserId(currentCourse.getId(),
							author.getId());

					Score myScore = findOrCreateAttemptScore(cm, myGbColumn.getId());

					if (!submission.getGrade().equalsIgnoreCase(myScore.getGrade())) {
						persistAttempt(submission.getObjectID(), submission.getGrade(), submission.getPaperTitle(),
								submission.getDateSubmitted(), myScore);
					}
				}

			}

		} else {			
			logger.warn("Failed to list submissions for lineitem [ {} ]. API Code: [ {} ]. - API Message: [ {} ].", lineItem, response.getRcode(), response.getRmessage());
		}

	}

	/**
	 * Returns either the stored score or a new, unsaved one tied to the membership and column.
	 * Saving is left to persistAttempt.
	 */
	private Score findOrCreateAttemptScore(CourseMembership cm, Id gradebookColumnId) throws PersistenceException {

		ScoreDbLoader myScoreLoader = ScoreDbLoader.Default.getInstance();

		Score myScore = null;

		try {
			myScore = myScoreLoader.loadByCourseMembershipIdAndLineitemId(cm.getId(), gradebookColumnId);

		} catch (KeyNotFoundException e) {
			/**
			 * if no score exists for this given course membership
			 * object and gradebookcolumn id we create one
			 */
			myScore = new Score();
			myScore.setCourseMembershipId(cm.getId());
			myScore.setLineitemId(gradebookColumnId);
		}

		return myScore;
	}

	public String persistAttempt(String objectID, String grade, String paper_title, String dateSubmitted, Score myScore)
			throws ValidationException, PersistenceException {

		Attempt theAttempt = null;
		// The latest attempt is taken at index count minus one; a count of 3 selects index 2.
		int attemptCount = myScore.getOutcome().getAttemptCount();

		if (attemptCount > 0) {
			theAttempt = myScore.getOutcome().getAttempt(attemptCount - 1);
		}

		if (theAttempt == null) {
			/**
			 * create new attempt and add it if there is no existing attempt
			 */
			theAttempt = myScore.getOutcome().createAttempt();
			theAttempt.setStatus(IAttempt.Status.NEEDS_GRADING);

			theAttempt.setLinkRefId(objectID);

			theAttempt.setStudentComments(paper_title);
			theAttempt.setOutcomeId(myScore.getOutcome().getId());

			// A newly created attempt is placed in slot 0.
			myScore.getOutcome().setAttempt(0, theAttempt);
		} else {
			/** Update existing attempt */
			theAttempt.setLinkRefId(objectID);
			theAttempt.setStudentComments(paper_title);
		}

		Calendar c = DbUtil.stringToCalendar(dateSubmitted);

		theAttempt.setAttemptedDate(c);

		myScore.setDateChanged(Calendar.getInstance());
		// The grade is copied only if it parses as an integer of zero or more. "-1" leaves the
		// score's grade and a new attempt's NEEDS_GRADING status unchanged. "85.5" throws
		// NumberFormatException, so nothing is persisted.
		if (!StringUtils.isEmpty(grade) && Integer.parseInt(grade) >= 0) {
			myScore.setGrade(grade);
			theAttempt.setStatus(IAttempt.Status.COMPLETED);
		}

		// Validation runs before the save, so an invalid score throws and is never written.
		myScore.validate();
		ScoreDbPersister myScoreDbPersister = ScoreDbPersister.Default.getInstance();
		myScoreDbPersister.persist(myScore);

		// Returns the object ID that was just set on the attempt.
		return theAttempt.getLinkRefId();
	}

}
