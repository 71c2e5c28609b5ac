/*
 * An empty activity; all its behaviour comes from BaseActivity.
 */
package com.brisavik.carpool.activity.chat;

import com.brisavik.carpool.util.BaseActivity;

public class PhoneContactsActivity extends BaseActivity {
}
