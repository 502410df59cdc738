/*
 * Storage paths for dub files: AUDIO_DIR, VIDEO_DIR and MERGE_DIR are subfolders of rootDir, which
 * sits under the external storage root.
 */
package com.minobex.organ.dubmodule;

import android.os.Environment;

import java.io.File;

/**
 * Interface constants are evaluated once, when the class is first loaded, using the external
 * storage root at that moment.
 */
public interface Paths {
    String rootDir = Environment.getExternalStorageDirectory() + "/examplepub/student";
    String AUDIO_DIR = rootDir + File.separator + "audio";
    String VIDEO_DIR = rootDir + File.separator + "video";
    String MERGE_DIR = rootDir + File.separator + "merge";
}
