package com.student.order;

import com.student.live.StuCourseArrangementFragment;

/**
 * The "课程安排" tab of an order snapshot: the course-details plan tab as it is, fed by the same
 * "result2" event that OrderSnapshotActivity posts with the snapshot's course.
 */
public class SnapshotCourseArrangementFragment extends StuCourseArrangementFragment {
}
