package com.student.personal;

/**
 * 待确认: the second page of the booking records, the same list as the confirmed page.
 */
public class StuWaitingForConfirmationFragment extends StuYuYueOKFragment {
}
