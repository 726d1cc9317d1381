package com.fenbetia.wps;

import java.io.Serializable;

/**
 * This contains a username, realm, and key that can be used to verify
 * your identity as an authorized user of Skyhook Location Services.
 */
public final class WPSAuthentication implements Serializable
{
    private static final long serialVersionUID = -6753952426227660682L;
    private final String username;
    private final String realm;
    private final String key;

    /**
     * This will construct an object that can be used for authentication,
     * with an empty key.
     *
     * @param username
     *            the username
     * @param realm
     *            the realm
     */
    public WPSAuthentication(String username, String realm)
    {
        this("", username, realm);
    }

    /**
     * This will construct an object that can be used for authentication.
     * 
     * @param key
     *            the key
     * @param username
     *            the username
     * @param realm
     *            the realm
     */
    public WPSAuthentication(String key, String username, String realm)
    {
        this.username = username;
        this.realm = realm;
        this.key = key;
    }

    /**
     * This will compare this object to the given object.
     *
     * @param other
     *            the object to which this object will be compared
     *
     * @return whether the two objects are equal
     */
    @Override
    public boolean equals(Object other)
    {
        if (other == null) {
            return false;
        } else {
            try {
                WPSAuthentication auth = (WPSAuthentication)other;

                return ((username == auth.username || (username != null && username.equals(auth.username))) && (realm == auth.realm || (realm != null && realm
                                .equals(auth.realm))) && (key == auth.key || (key != null && key.equals(auth.key))));
            } catch (ClassCastException e) {
                return false;
            }
        }
    }

    /**
     * Gets the authentication key.
     *
     * @return the authentication key
     */
    public String getKey()
    {
        return key;
    }

    /**
     * Gets the realm used for authentication.
     *
     * @return a string specifying the realm
     */
    public String getRealm()
    {
        return realm;
    }

    /**
     * Gets the username used for authentication.
     *
     * @return a string specifying the username
     */
    public String getUsername()
    {
        return username;
    }

    /**
     * Returns whether a non-empty key was given.
     *
     * @return whether the key is non-empty
     */
    public boolean hasKey()
    {
        return (key.length() > 0);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        int h = 17;

        h = 37 * h + username.hashCode();
        h = 37 * h + realm.hashCode();
        h = 37 * h + key.hashCode();

        return h;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        return (realm + ":" + username + ":" + key);
    }
}
