package com.dorratro.blackboard;

import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.security.Entitlement;
import blackboard.platform.security.SecurityUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Role and entitlement checks that decide whether a user may use the Turnitin tools within a
 * course.
 */
public class TiiAuthorization {

	private static final Logger logger = LoggerFactory.getLogger(TiiAuthorization.class);

	/**
	 * Return codes of TurnitinRoleInCourse.
	 */
	public static final int INSTRUCTOR = 1;
	public static final int STUDENT = 2;
	public static final int NO_ROLE = 0;
	public static final String NOT_AUTHORIZED_JSP = "../links/enroll_error.jsp";
	
	public static final String ENTITLED_VIEW_CONTROL_PANEL = "course.control_panel.VIEW";
	public static final String ENTITLED_CONTENT_DELETE = "course.content.DELETE";
	public static final String ENTITLED_CONTENT_CREATE = "course.content.CREATE";
	public static final String ENTITLED_CONTENT_MODIFY = "course.content.MODIFY";
	public static final String ENTITLED_CONTENT_VIEW = "course.content.VIEW";
	public static final String ENTITLED_GROUPS_CREATE = "course.groups.CREATE";
	public static final String ENTITLED_GROUPS_MODIFY = "course.groups.MODIFY";
	public static final String ENTITLED_GROUPS_DELETE = "course.groups.DELETE";
	public static final String ENTITLED_COURSE_RUBRICS_CREATE = "course.rubrics.CREATE";
	public static final String ENTITLED_COURSE_EMAIL_ALL_USERS_EXECUTE ="course.email-all-users.EXECUTE";
	public static final String ENTITLED_COURSE_UNAVAILABLE_COURSE_VIEW = "course.unavailable-course.VIEW";
	public static final String ENTITLED_COURSE_GRADEBOOK_RECONCILE_EXECUTE  = "course.gradebook-reconcile.EXECUTE";
	public static final String ENTITLED_GRADBEOOK_ITEM_MODIFY = "course.gradebook-item.MODIFY";
	public static final String ENTITLED_GRADBEOOK_ITEM_VIEW = "course.gradebook-item.VIEW";
		
	/**
	 * Check whether the user is allowed to take this action in the specified
	 * course. Throws an exception unless the user passes the instructor check
	 * and either also passes the student check or instructorOnly is set.
	 * 
	 * @param userID
	 *            The user whose authorisation should be checked.
	 * @param courseID
	 *            The ID of the course context within which the authorisation
	 *            should be checked.
	 * @param entitlement
	 *            The entitlement used for both the instructor and the student
	 *            check.
	 * @param instructorOnly
	 *            Whether passing the instructor check alone is sufficient.
	 */
	public static void authoriseUserActionForCourse(Id userID, Id courseID,
			Entitlement entitlement, boolean instructorOnly) throws Exception {

		// The instructor check is mandatory. The student check only matters when instructorOnly is
		// false, and both checks use the same entitlement.
		boolean authorise = false;

		if (isInstructor(userID, courseID, entitlement)) {
			if (isStudent(userID, courseID, entitlement) || instructorOnly) {
				authorise = true;
			}
		}

		if (!authorise)
			throw new Exception("You are not authorised to perform this operation.");

	}

	/**
	 * Get the user's role for the given course: INSTRUCTOR, STUDENT or NO_ROLE
	 * @param userID
	 * @param courseID
	 * @param instructorEntitlement
	 * @param studentEntitlement
	 * @return INSTRUCTOR, STUDENT or NO_ROLE
	 * @throws Exception
	 */
	public static int TurnitinRoleInCourse(Id userID, Id courseID, Entitlement instructorEntitlement,
			Entitlement studentEntitlement) throws Exception {

		// Instructor is tested first, so a user who passes both checks is reported as INSTRUCTOR.
		if (isInstructor(userID, courseID, instructorEntitlement)) {
			return INSTRUCTOR;
		}
		if (isStudent(userID, courseID, studentEntitlement)) {
			return STUDENT;
		}
		return NO_ROLE;

	}

	/**
	 * Check that the user has an available enrollment on the course with an
	 * instructor, teaching assistant or grader role, or holds the given
	 * entitlement
	 * 
	 * @param userId
	 *            The user's ID.
	 * @param courseId
	 *            The course's ID.
	 * @param entitlement
	 *            The entitlement that also grants instructor access.
	 */
	public static final boolean isInstructor(Id userId, Id courseId, Entitlement entitlement) throws PersistenceException {
		boolean isUserInstructor = false;

		CourseMembership enrollment = null;
		
		UserDbLoader userDbLoader = UserDbLoader.Default.getInstance();
		User user = userDbLoader.loadById(userId);

		// Any exception inside this block is logged and treated as not an instructor.
		try {

			if ((userId == null) || (courseId == null)) {
				return isUserInstructor;
			}

			enrollment = CourseMembershipDbLoader.Default.getInstance().loadByCourseAndUserId(courseId, userId);

			if (enrollment == null) {
				/**
				 * If this user is not enrolled on this course, they can't be
				 * the instructor.
				 */
				return isUserInstructor;
			}

			// An unavailable enrollment denies access even when the user holds the entitlement.
			if (enrollment != null && !enrollment.getIsAvailable()) {
				/**
				 * The enrollment is not available to the user
				 */
				return isUserInstructor;
			}

			/**
			 * Instructor, Teaching Assistant and Grader roles are accepted,
			 * otherwise the given Entitlement decides
			 */
			
			if ((enrollment.getRole() == CourseMembership.Role.INSTRUCTOR) 
					|| (enrollment.getRole() == CourseMembership.Role.TEACHING_ASSISTANT)
					|| (enrollment.getRole() == CourseMembership.Role.GRADER)
					|| (SecurityUtil.userHasEntitlement(user, enrollment, entitlement))) {
				// Instructor, teaching assistant and grader roles pass without consulting the
				// entitlement.
				isUserInstructor = true;
			}

		} catch (Exception ex) {

			logger.warn("Failed to identify if user [{}] is instructor on course.", userId, ex);
		}

		return isUserInstructor;

	}

	/**
	 * Check that the authenticated user is a STUDENT
	 * 
	 * @param userID
	 *            The user's ID.
	 * @param courseID
	 *            The course context within which the authorisation should be
	 *            checked.
	 * @param entitlement
	 *            use the respective entitlement element
	 * @return A boolean value noting whether the user is allowed to make this
	 *         request or not.
	 */
	public static boolean isStudent(Id userID, Id courseID, Entitlement entitlement) throws Exception {

		CourseMembershipDbLoader cmloader = CourseMembershipDbLoader.Default.getInstance();
		UserDbLoader uloader = UserDbLoader.Default.getInstance();

		CourseMembership cm = null;

		try {

			// Only a failure to load the membership is mapped to false. Exceptions from the user
			// lookup and the entitlement check propagate to the caller.
			cm = cmloader.loadByCourseAndUserId(courseID, userID);

		} catch (Exception e) {

			return false;
		}

		// Unlike isInstructor, this check does not look at whether the enrollment is available.
		CourseMembership.Role role = cm.getRole();
		User currentUser = uloader.loadById(userID);

		// Either the STUDENT role or the given entitlement is enough.
		return (role.equals(CourseMembership.Role.STUDENT) || (SecurityUtil.userHasEntitlement(currentUser, cm, entitlement)));

	}

}
