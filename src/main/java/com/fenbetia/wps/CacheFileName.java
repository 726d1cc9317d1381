package com.fenbetia.wps;

import com.fenbetia.Logger;

import java.io.File;
import java.util.Comparator;
import java.util.regex.Pattern;

/**
 * A class that represents a cache file name.
 */
public final class CacheFileName {

    private static final String[] strings = { decrypt(toCharArray("")),// 0
            decrypt(toCharArray("")),// 1
            decrypt(toCharArray("")),// 2
            decrypt(toCharArray("")),// 3
            decrypt(toCharArray("")),// 4
            decrypt(toCharArray("")),// 5
            decrypt(toCharArray("")),// 6
            decrypt(toCharArray("")),// 7
            decrypt(toCharArray("")),// 8
            decrypt(toCharArray("")),// 9
            decrypt(toCharArray(""))// 10
    };

    public static int sharedCount;

    /**
     * Compares the versions of cache file names.
     */
    public static Comparator<CacheFileName> VERSION_COMPARATOR = new VersionComparator();

    private final static Pattern spacePattern;
    static {
        spacePattern = Pattern.compile(" ");
    }

    private final static Pattern tokenPattern;
    static {
        tokenPattern = Pattern.compile("");
    }

    private final static Pattern separatorPattern;
    static {
        separatorPattern = Pattern.compile(decrypt(toCharArray("")));
    }

    private final static Logger log = Logger
            .getLogger(CacheFileName.class);

    /**
     * Attempts to parse a file name into a CacheFileName.
     * 
     * @return a CacheFileName representing the given file, or <code>null</code> if the file doesn't
     *         represent a proper cache file name
     */
    public static CacheFileName parse(File file) {
        return parseWithLength(file, file.length());
    }

    /**
     * Parses the file that has the given length.
     * 
     * @return the CacheFileName for this file parsed with the given length.
     */
    public static CacheFileName parseWithLength(File file, long len) {
        if (len < 0) {
            log.error(strings[8] + len);
            return null;
        }

        String file_name = separatorPattern.split(file.getName(), -1)[0];
        boolean isPrefixed = file_name.startsWith(strings[4]);
        if (isPrefixed) {
            file_name = file_name.substring(strings[4].length());
        }

        String[] tokens = tokenPattern.split(file_name, -1);
        if (tokens.length != 2 && tokens.length != 3) { // validate
                                                        // number of
                                                        // tokens
            log.error(strings[7] + tokens.length);
            return null;
        }

        int name_index;
        int version_index;
        NetworkType networkType;

        if (tokens.length == 2) { // the file name has no network type
            name_index = tokens.length - 2;
            version_index = tokens.length - 1;
            networkType = NetworkType.AP; // Using AP as the default network
                                          // type
        } else {
            name_index = tokens.length - 2;
            version_index = tokens.length - 1;
            networkType = NetworkType.of(tokens[0]);
        }

        if (networkType == null) {
            log.error(strings[5] + tokens[0]);
            return null;
        }

        int version;
        try {
            version = Integer.parseInt(tokens[version_index]);
        } catch (NumberFormatException nfe) {
            log.error(strings[2] + tokens[version_index]);
            return null;
        }

        if (version < 0) {
            log.error(strings[6] + version);
            return null;
        }
        if (tokens[name_index].length() <= 0) {
            // name can't be empty
            log.error(strings[3]);
            return null;
        }

        return new CacheFileName(tokens[name_index], version, len, networkType, isPrefixed,
                file.getAbsolutePath(), true);
    }

    /**
     * Creates a file style data cache name.
     * 
     * @return a cache name that represents a cache file by itself.
     */
    public static CacheFileName create(String name, int version, long size, NetworkType type,
            boolean isPrefixed, String path) {
        return new CacheFileName(name, version, size, type, isPrefixed, path, true);
    }

    public static CacheFileName createWithExtra(String name, int version, long size, NetworkType type,
            boolean isPrefixed, String field1, String field2) {
        return new CacheFileName(name, version, size, type, isPrefixed, field1.trim() + " "
                + field2, false);
    }

    /**
     * Creates a data style cache name.
     * 
     * @return a cache name that represents cache entities
     */
    public static CacheFileName createData(String name, int version, long size, NetworkType type,
            boolean isPrefixed, String path) {
        return new CacheFileName(name, version, size, type, isPrefixed, path, false);
    }

    private final String name;
    private final int version;
    private final boolean prefixed;
    private final NetworkType type;
    private final long size;

    private final String data; // either a file path or string data,
                               // depending on whether this is a file style
                               // or a data style name
    private final boolean isFile;

    private CacheFileName(String name, int version, long size, NetworkType type,
            boolean isPrefixed, String data, boolean isFile) {
        this.name = name;
        this.version = version;
        this.size = size;
        this.type = type;
        this.prefixed = isPrefixed;
        this.data = data;
        this.isFile = isFile;
    }

    private static String decrypt(char[] arr) {
        for (int i = 0, file_name_length = arr.length; i < file_name_length; i++) {
            arr[i] ^= new int[] { 49, 113, 32, 113, 71 }[i % 5];
        }
        return new String(arr).intern();
    }

    private static char[] toCharArray(String str) {
        char[] arr = str.toCharArray();
        while (arr.length < 2) {
            if (arr.length != 0) {
                arr[0] ^= 71;
            }
            break;
        }
        return arr;
    }

    /**
     * @return the full cache file name, without an extension.
     */
    public String fullName() {
        return (isPrefixed() ? strings[4] : "") + (isCellType() ? type + "" : "") + name; // the
                                                                                          // empty
                                                                                          // strings
                                                                                          // make
                                                                                          // sure
                                                                                          // of
                                                                                          // type
                                                                                          // string
                                                                                          // conversion
    }

    /**
     * Does this cache file's name overlap with the name of the supplied file?
     * 
     * @return <code>true</code> if f's name overlaps this' name
     */
    public boolean overlaps(CacheFileName f) {
        return (f.name.length() >= name.length()) ? f.name.startsWith(name) : name
                .startsWith(f.name);
    }

    /**
     * @return the version of the file
     */
    public int getVersion() {
        return version;
    }

    /**
     * Is this a proper prefix of the given file name?
     * 
     * @return <code>true</code> if this name is a proper prefix of f's name
     */
    public boolean isProperPrefixOf(CacheFileName f) {
        return f.name.length() > name.length() && f.name.startsWith(name);
    }

    /**
     * @return the file size
     */
    public long getSize() {
        return size;
    }

    /**
     * Is this a prefix of the supplied file name?
     * 
     * @return <code>true</code> if this name is a prefix of f's name
     */
    public boolean isPrefixOf(CacheFileName f) {
        return f.name.length() >= name.length() && f.name.startsWith(name);
    }

    /**
     * @return the network type
     */
    public NetworkType getType() {
        return type;
    }

    /**
     * @return <code>true</code> if this file's network type represents a cell entry
     */
    public boolean isCellType() {
        return NetworkType.CELL_TYPES.contains(type);
    }

    /**
     * @return <code>true</code> if this file's name carries the prefix
     */
    public boolean isPrefixed() {
        return prefixed;
    }

    /**
     * Does this data style name have data?
     * 
     * @return <code>true</code> if the file has data.
     */
    public boolean hasData() {
        if (isFile) {
            throw new UnsupportedOperationException(strings[10]);
        }
        return !(data.startsWith(""));
    }

    /**
     * @return the first field of the data encapsulated by this file.
     * @throws UnsupportedOperationException
     *             if this file does not have any data or it is a file style
     */
    public String getFirstField() {
        if (isFile) {
            throw new UnsupportedOperationException(strings[10]);
        }
        if (!hasData()) {
            throw new UnsupportedOperationException(strings[9]);
        }
        return spacePattern.split(data, -1)[0];
    }

    /**
     * @return the second field of the data encapsulated by this file, or the entire string if the
     *         file has no data.
     */
    public String getSecondField() {
        if (isFile) {
            throw new UnsupportedOperationException(strings[1]);
        }
        if (!hasData()) {
            return data;
        }
        return spacePattern.split(data, -1)[1];
    }

    /**
     * @return the file path this file represents
     * @throws UnsupportedOperationException
     *             if this cache file is not a file style name.
     */
    public String getPath() {
        if (!isFile) {
            throw new UnsupportedOperationException(strings[0]);
        }
        return data;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        try {
            CacheFileName f = (CacheFileName) other;
            return prefixed == f.prefixed && isFile == f.isFile && type == f.type
                    && version == f.version && name.equals(f.name) && data.equals(f.data);
        } catch (ClassCastException cce) {
            return false;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int result = 17;
        result = 37 * result + (prefixed ? 1231 : 1237);
        result = 37 * result + (isFile ? 1231 : 1237);
        result = 37 * result + type.hashCode();
        result = 37 * result + version;
        result = 37 * result + name.hashCode();
        result = 37 * result + data.hashCode();
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return fullName() + "" + version;
    }

}
