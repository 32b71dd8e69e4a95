/*
 * Updates one template row in a database transaction, using the database and update adapter held
 * by the given DAO. Nothing touches the database until call() runs, so a caller can hand this
 * object to any executor that runs Callables.
 */
package com.dalvonex.docreadermainV2.firebase;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;

import com.dalvonex.docreadermainV2.model.TemplateEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class UpdateTemplateCallable implements Callable<Unit> {
     public final  TemplateDao_Impl dao;

     public final  TemplateEntity template;

     @NonNull
     @Override
     public final Unit call() throws Exception {
          final RoomDatabase database = dao.__db;
          database.beginTransaction();

          final Unit result;
          try {
                // The success mark comes after the update, so if handle throws, endTransaction
                // runs without it and the change is rolled back.
                dao.__updateAdapterOfTemplateEntity.handle(template);
                database.setTransactionSuccessful();
                result = Unit.INSTANCE;
          } finally {
               database.endTransaction();
          }

          return result;
           }

     public UpdateTemplateCallable( final TemplateDao_Impl dao,  final TemplateEntity template) {
          super();
           this.dao = dao;
         this.template = template;
     }
}
