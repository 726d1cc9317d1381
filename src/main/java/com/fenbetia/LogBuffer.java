package com.fenbetia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A {@link OutputStream} which writes its data to a {@link Logger}.
 * 
 */

final class LogBuffer extends OutputStream
{
    /**
     * Construct an instance of {@link LogBuffer}.
     * 
     * @param owner the owner of this object, responsible for writing
     * its data somewhere...
     * @param level the level at which to log messages
     */

    public LogBuffer(Logger owner, LogLevel level)
    {
        this.owner = owner;
        this.level = level;
        this.buffer = new ByteArrayOutputStream();
    }

    /**
     * Implementation of {@link OutputStream#close} which writes the
     * buffered text (UTF-8, Android's charset), if there is any, to the underlying {@link Logger}
     */

    public void close()
    {
        if (this.buffer.size() > 0)
        {
            owner.log(level, new String(buffer.toByteArray(), Charset.forName("UTF-8")), null);
        }
    }

    /**
     * Implementation of {@link OutputStream#write}
     */

    public void write(int b)
        throws IOException
    {
        this.buffer.write(b);
    }

    private final Logger owner;
    private final LogLevel level;
    private final ByteArrayOutputStream buffer;
}
