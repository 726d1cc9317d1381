package com.fenbetia.wps;

/**
 * Three immutable longs. One value can fill all three, or another triple can be converted
 * component by component through LocationMath.packBits with the same width and digits.
 */
class LongTriple
{
    final long first;
    final long second;
    final long third;

    LongTriple(long single)
    {
        this(single,single,single);
    }

    LongTriple(long first,long second,long third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    LongTriple(LongTriple source,int width,int digits)
    {
        this(LocationMath.packBits(source.first,width,digits),
             LocationMath.packBits(source.second,width,digits),
             LocationMath.packBits(source.third,width,digits));
    }
}
