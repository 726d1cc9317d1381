package com.fenbetia;

/**
 * Only static members; the private constructor keeps it from being made.
 */
final class Checks
{
    private Checks()
    {
    }

    /** Marks a check that costs a copy or a sort; the checks are off, so nothing is counted. */
    static void noteExpensiveCheck()
    {
    }
}
