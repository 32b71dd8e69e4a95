/*
 * Gives shared access to the root Firebase Realtime Database reference. It can query the "users"
 * node for users whose "referred_by" child equals a given user id. The reference is made on the
 * first getInstance call and cached in a public static field. The query is read once through a
 * single-value listener, which maps each match to UserInstance and logs cancellation errors.
 */
package com.garsalor;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class ReferralDatabase {

    public static DatabaseReference databaseReference;
    public static String TAG = "ReferralDatabase";


    /**
     * Callers should go through this method rather than the field, because databaseReference stays
     * null until the first call.
     */
    public static DatabaseReference getInstance () {
        if (databaseReference == null) {
            databaseReference = FirebaseDatabase.getInstance().getReference();
        }
        return databaseReference;
    }

    void getAllUsersReferred(String userId) {
        // Matches users by exact equality of "referred_by" with userId.
        Query query = getInstance().child("users")
                .orderByChild("referred_by").equalTo(userId);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each child is one matching user record. An empty result runs no iterations.
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {

                    UserInstance ur = snapshot.getValue(UserInstance.class);
                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Log.e(TAG, "onCancelled", databaseError.toException());

            }
        });
    }

    void addUser () {

    }
}
