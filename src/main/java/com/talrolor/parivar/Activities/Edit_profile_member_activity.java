package com.talrolor.parivar.Activities;

import com.talrolor.parivar.Utils.AppUrl;

/**
 * Edits a family member's profile: the same form as Edit_profile_activity, filled from the
 * member's profile and saved with the member's id, which arrives as the "user_id" extra.
 */
public class Edit_profile_member_activity extends Edit_profile_activity {

    @Override
    protected String profileUrl() {
        return AppUrl.getmemberdetails;
    }

    @Override
    protected String saveUrl() {
        return AppUrl.editProfile_member;
    }

    @Override
    protected String idKey() {
        return "member_id";
    }
}
