/*
 * A plain data record for a user under "users", filled by ReferralDatabase through
 * DataSnapshot.getValue. Keys without a matching field are skipped instead of breaking the
 * mapping.
 */
package com.garsalor;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
public class UserInstance {

    /**
     * Public fields are matched by name to the record's username and email keys.
     */
    public String username;
    public String email;

    public UserInstance() {
        // Default constructor required for calls to DataSnapshot.getValue(UserInstance.class)
    }

    public UserInstance(String username, String email) {
        this.username = username;
        this.email = email;
    }

}
