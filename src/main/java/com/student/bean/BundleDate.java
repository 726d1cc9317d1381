package com.student.bean;

import android.os.Bundle;

/**
 * Holds one Bundle for a screen that is shown later (the search tab reads it when it reappears).
 */
public class BundleDate {

    private static BundleDate bundleDate;

    private Bundle bundle;

    /**
     * There is one instance for the process. A bundle stays until it is replaced, so a later
     * reader may get an old one.
     */
    public static BundleDate getBundleDate() {
        if (bundleDate == null) {
            bundleDate = new BundleDate();
        }
        return bundleDate;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
