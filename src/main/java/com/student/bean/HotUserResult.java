package com.student.bean;

import com.solnelix.android.entity.UserResultList;

/**
 * Response wrapper whose results field is a list of users (teachers); the same shape as
 * UserResultList.
 */
public class HotUserResult extends UserResultList {
}
