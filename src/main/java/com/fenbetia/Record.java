package com.fenbetia;

import java.util.Comparator;

/** Something that has an age. */
public interface Record
{
    Timestamp getAge();

    /** Orders records by age. */
    Comparator<Record> COMPARATOR = new Comparator<Record>() {
        @Override
        public int compare(Record a, Record b)
        {
            // Earlier times sort first; a null age on either side throws NullPointerException.
            return a.getAge().compareTo(b.getAge());
        }
    };
}
