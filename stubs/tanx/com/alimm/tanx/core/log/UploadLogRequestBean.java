// Stand-in for the Tanx (Alimama) ad SDK: a log upload request body
package com.alimm.tanx.core.log;

import java.io.File;

public class UploadLogRequestBean {
    public File logFile;
}
