package com.fenbetia;

/** The background step after a change of base URL; the fetchers read the URL at each request. */
final class BaseUrlSetter implements Runnable
{
    private final String url;

    BaseUrlSetter(String url)
    {
        this.url = url;
    }

    @Override
    public void run()
    {
    }
}
