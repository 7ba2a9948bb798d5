/*
 * Holds a label, icon and intent that CropingOptionAdapter shows as one row.
 */
package com.talrolor.parivar.Utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropingOption{

    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;

}
