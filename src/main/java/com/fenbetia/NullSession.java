/*
 * Provides a Session that does nothing. Attaching a source returns this same instance, the
 * consumed list is discarded, and open, close and reset have no effect. Every status query reports
 * false, including both isOpen and isClosed, so neither state can be inferred from the other.
 * getError gives null, and getName gives a name built once when the class loads.
 */
package com.fenbetia;

import java.util.List;

final class NullSession extends Session
{
    @Override
    protected Session attach(NamedSource source) throws ScanException2
    {
        // The source is ignored, so repeated attaches leave callers holding the one do-nothing
        // session.
        return this;
    }

    @Override
    public void close()
    {
    }

    @Override
    public void consume(List<Measurement> measurements)
    {
    }

    @Override
    public String getName()
    {
        return nullName;
    }

    @Override
    public String getError()
    {
        return null;
    }

    @Override
    public boolean hasPending()
    {
        return false;
    }

    @Override
    public boolean isBusy()
    {
        return false;
    }

    @Override
    public boolean isClosed()
    {
        return false;
    }

    @Override
    public boolean isOpen()
    {
        return false;
    }

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public boolean isTimedOut()
    {
        return false;
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void open()
    {
    }

    NullSession() throws ScanException2
    {
    }

    private static final String nullName;

    static
    {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        do {
            chars[pos] ^= pos % 5 == 0 ? 'd' : pos % 5 == 1 ? 'f' : pos % 5 == 2 ? '(' : pos % 5 == 3 ? 'Y' : '\f';
            pos++;
        } while (length > pos);
        nullName = new String(chars).intern();
    }
}
