/*
 * Adapts a RecordSelector to an EntryFilter with a fixed limit: each eval asks the selector about
 * the record under that stored limit.
 */
package com.fenbetia;

final class SelectorPredicate implements EntryFilter<Record>
{
    private final RecordSelector selector;
    private final long limit;

    SelectorPredicate(RecordSelector selector, long limit)
    {
        this.selector = selector;
        this.limit = limit;
    }

    @Override
    public boolean eval(Record record)
    {
        return selector.select(record, limit);
    }
}
