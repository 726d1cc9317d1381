package com.fenbetia.wps;

import com.fenbetia.Logger;

/** A request run in the background, with a logger and a locator of its own. */
abstract class WPSTask implements Runnable
{
    /**
     * getClass() names the logger after the concrete subclass, not WPSTask.
     */
    final Logger logger = Logger.getLogger(getClass());
    /**
     * One Locator per task, made together with the task.
     */
    final Locator locator = new Locator();
}
