/* Stand-in for the Learn platform API (in memory), for runs and tests only: the platform supplies the real class. */
package blackboard.data.gradebook.impl;

public interface IAttempt {

    enum Status { IN_PROGRESS, NEEDS_GRADING, COMPLETED }
}
