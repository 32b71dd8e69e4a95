/* Stand-in for the maker's Java-line billing library (com.billing.BillingEnabledActivity): the
 * AppCompatActivity base of the screens that use BillingHelp. With no store here it adds nothing
 * but the base class. */
package com.billing;

import androidx.appcompat.app.AppCompatActivity;

public class BillingEnabledActivity extends AppCompatActivity {
}
