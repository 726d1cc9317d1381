package com.fenbetia;

/** A value observed from a source at a time. */
public interface Observation
{
    Identifier getSource();

    /**
     * An Age, not the Timestamp that Record.getAge returns.
     */
    Age getAge();
}
