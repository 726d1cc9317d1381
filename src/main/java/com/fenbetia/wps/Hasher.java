/*
 * Wraps one MD5 MessageDigest. update calls feed bytes in order and can be chained, and digest
 * returns the 16-byte result and resets the digest for reuse.
 */
package com.fenbetia.wps;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** A 16-byte MD5 digest of the bytes given. */
final class Hasher
{
    private final MessageDigest md5;

    Hasher()
    {
        try
        {
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            // Every Java platform must provide MD5, so this path is not expected; it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    Hasher update(byte[] bytes)
    {
        md5.update(bytes);
        return this;
    }

    byte[] digest()
    {
        return md5.digest();
    }
}
