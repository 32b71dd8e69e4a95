package com.dalvonex.a1officecloudmodule.database.service;

import android.app.Activity;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.a1officecloudmodule.database.dao.ShareFileDao;
import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails;

/**
 * Access to the share links stored on this device. The calls block, so run them off the main
 * thread (the share tasks do).
 */
public class ShareFileService {
    private final ShareFileDao shareFileDao;

    public ShareFileService(Activity activity) {
        this.shareFileDao = FileDatabase.getMainInstance(activity).shareFileDao();
    }

    /**
     * True when a link for a file of this name was stored before, by any user.
     */
    public boolean isFileShared(String fileName) {
        return shareFileDao.countByFileName(fileName) > 0;
    }

    /**
     * The stored link of this file for this user, or null.
     */
    public String getShareLink(String fileName, String userId) {
        ShareFileDetails details = shareFileDao.getByFileNameAndUser(fileName, userId);
        return details == null ? null : details.sharable_link;
    }

    public long saveShareFile(ShareFileDetails shareFileDetails) {
        return shareFileDao.insert(shareFileDetails);
    }
}
