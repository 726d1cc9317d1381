package com.fenbetia;

/** Chooses records up to a limit; see {@link SequenceUtils#filterWithLimit}. */
public interface RecordSelector
{
    /**
     * The limit comes with every call; SelectorPredicate holds it fixed.
     */
    boolean select(Record record, long limit);
}
