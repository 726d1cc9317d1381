/*
 * A plain mutable holder of block fields. totalLength adds the signed prefix and suffix bytes to
 * payloadLength, so a prefix of -1 lowers the total.
 */
package com.fenbetia.wps;

class PayloadBlock
{
    byte prefix;
    byte suffix;
    int width;
    long height;
    long depth;
    int count;
    double weight;
    int offset;
    byte[] payload;
    long[] timestamps;

    int payloadLength()
    {
        return LocationMath.byteSum(this.payload);
    }

    int totalLength()
    {
        return this.prefix+this.suffix+this.payloadLength();
    }
}
