package com.fenbetia.wps;

class VersionInfo
{
    /**
     * Private so no instance is made; use the static method.
     */
    private VersionInfo()
    {
    }

    /** The version of this copy of the library: the project's. */
    static String getVersionString()
    {
        // A fixed literal, not read from the build.
        return "1.0";
    }
}
