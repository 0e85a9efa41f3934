/*
 * Subclasses implement one method for each HTTP verb, and either one reports failure only by
 * throwing IOException.
 */
package com.android.api.http.fileloader;

import java.io.IOException;

/**
 * Fetches the form's URL into its outFilePath; DownLoadTask makes one per attempt.
 */
public abstract class AbsFileLoader {

	public abstract void get(DownLoadFileForm downForm) throws IOException;

	public abstract void post(DownLoadFileForm downForm) throws IOException;
}
