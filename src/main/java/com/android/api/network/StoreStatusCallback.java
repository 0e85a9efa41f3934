package com.android.api.network;

import java.io.File;

/**
 * Hears how the download of a resource into the file store ends.
 */
public interface StoreStatusCallback extends StatusCallback<File> {
}
