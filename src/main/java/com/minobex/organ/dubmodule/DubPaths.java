package com.minobex.organ.dubmodule;

import android.os.Environment;

import java.io.File;

/**
 * Interface constants are evaluated once, when the class is first loaded, using the external
 * storage root at that moment.
 */
public interface DubPaths {
    String rootDir = Environment.getExternalStorageDirectory() + "/examplepub/student";
    String audioDir = rootDir + File.separator + "audio";
    String videoDir = rootDir + File.separator + "video";
    String mergeDir = rootDir + File.separator + "merge";
}
