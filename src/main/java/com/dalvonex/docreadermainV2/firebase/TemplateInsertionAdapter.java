/*
 * Binds the fields of a TemplateEntity to the ten placeholders of an insert into template_table.
 * Each field goes to the index of its column in the column list of createQuery, so the query and
 * the bindings must change together.
 */
package com.dalvonex.docreadermainV2.firebase;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalvonex.docreadermainV2.model.TemplateEntity;

public final class TemplateInsertionAdapter extends EntityInsertionAdapter {
     protected TemplateInsertionAdapter() {
        super(null);
     }

     @Override
     @NonNull
     public final String createQuery() {
          // With INSERT OR IGNORE, SQLite skips a row that breaks a table constraint instead of
          // raising an error, so a conflicting insert leaves the stored row as it was.
          return "INSERT OR IGNORE INTO `template_table` (`id`,`name`,`imgSrc`,`url`,`ext`,`fileUri`,`isPro`,`tagName`,`tagHex`,`tagTextHex`) VALUES (?,?,?,?,?,?,?,?,?,?)";
           }

     @Override
     public final void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Object entityObj) {
          // The cast expects every object passed to this adapter to be a TemplateEntity; any other
          // type throws ClassCastException.
          final TemplateEntity entity = (TemplateEntity) entityObj;
          final String id = entity.id;
          // Each string field follows the same pattern: null is bound as SQL NULL, otherwise the
          // text is bound at its column's index.
          if (id == null) {
               statement.bindNull(1);
          } else {
               statement.bindString(1, id);
           }

          final String name = entity.name;
          if (name == null) {
               statement.bindNull(2);
          } else {
               statement.bindString(2, name);
           }

          final String imgSrc = entity.imgSrc;
          if (imgSrc == null) {
               statement.bindNull(3);
          } else {
               statement.bindString(3, imgSrc);
           }

          final String url = entity.url;
          if (url == null) {
               statement.bindNull(4);
          } else {
               statement.bindString(4, url);
           }

          final String ext = entity.ext;
          if (ext == null) {
              statement.bindNull(5);
          } else {
              statement.bindString(5, ext);
           }

          final String fileUri = entity.fileUri;
          if (fileUri == null) {
               statement.bindNull(6);
          } else {
               statement.bindString(6, fileUri);
           }

          // The boolean flag is stored as 0/1, keeping null as NULL
          final Boolean isPro = entity.isPro;
          Integer isProValue;
          if (isPro == null) {
               isProValue = null;
          } else {
               isProValue = isPro.booleanValue() ? 1 : 0;
           }

          // For example, isPro true binds 1 at index 7, false binds 0, and null binds NULL, so the
          // column keeps three distinct states.
          if (isProValue == null) {
               statement.bindNull(7);
          } else {
               statement.bindLong(7, isProValue.intValue());
           }

          final String tagName = entity.tagName;
          if (tagName == null) {
               statement.bindNull(8);
          } else {
               statement.bindString(8, tagName);
           }

          final String tagHex = entity.tagHex;
          if (tagHex == null) {
               statement.bindNull(9);
          } else {
               statement.bindString(9, tagHex);
           }

          final String tagTextHex = entity.tagTextHex;
          if (tagTextHex == null) {
              // Index 10 is the last placeholder; a new column needs a new name and placeholder in
              // the query and a new binding here.
              statement.bindNull(10);
          } else {
              statement.bindString(10, tagTextHex);
           }

       }
}
