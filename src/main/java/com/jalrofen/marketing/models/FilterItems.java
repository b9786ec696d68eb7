/*
 * Holds one Bitmap, null until a caller assigns it; no behaviour.
 */
package com.jalrofen.marketing.models;

import android.graphics.Bitmap;

public class FilterItems {

    public Bitmap image = null;
}
