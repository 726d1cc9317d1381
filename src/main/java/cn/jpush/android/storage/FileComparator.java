package cn.jpush.android.storage;

import java.io.File;
import java.util.Comparator;

// Sorts files newest first, so the last one is the oldest.
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File first, File second) {
        // The arguments are swapped to put the newest first. Long.compare avoids the overflow that
        // subtracting the times could cause.
        return Long.compare(second.lastModified(), first.lastModified());
    }
}
