package com.elravo.sdk.business.extendres;

import androidx.annotation.NonNull;

/**
 * Told when an extended resource file has been downloaded; the argument is the file's path.
 */
public interface ExtendResListener {

    void onDownloadSuccess(@NonNull String path);
}
