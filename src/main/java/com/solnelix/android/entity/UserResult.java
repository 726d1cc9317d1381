package com.solnelix.android.entity;

/**
 * Pairs the shared Result fields with one User, which stays null until set.
 */
public class UserResult extends Result {

    /**
     * login, registration, stuModifyInfo, updateOpenId and getUser all answer in this type.
     */
    private User results;

    public User getResults() {
        return results;
    }

    public void setResults(User results) {
        this.results = results;
    }
}
