/*
 * Holds a reusable SQL update that sets fileUri on the row with a given id; the first placeholder
 * takes the new URI and the second the id.
 */
package com.dalvonex.docreadermainV2.firebase;

import androidx.annotation.NonNull;
import androidx.room.SharedSQLiteStatement;

public final class UpdateFileUriStatement extends SharedSQLiteStatement {
     protected UpdateFileUriStatement() {
        super(null);
     }

     @Override
     @NonNull
     public final String createQuery() {
          return "UPDATE template_table SET fileUri = ? WHERE id = ?";
           }
}
