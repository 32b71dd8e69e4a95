/*
 * Lists the FileInstanceDB reads and writes that FileDatabase exposes through fileInstanceDao.
 */
package com.dalvonex.docreadermain.app.data;

import java.util.List;

public interface FileInstanceDAO
{

    List<FileInstanceDB> getAll();

    void insertAll(FileInstanceDB... fileInstance_DB_records);

    void delete(FileInstanceDB fileInstance_DB_record);

    List<FileInstanceDB> getTop();

}
