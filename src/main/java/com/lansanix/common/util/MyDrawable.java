package com.lansanix.common.util;

import android.content.Context;

public class MyDrawable
{
    /**
     * Id of the app's style with that name, 0 when there is none.
     */
    public static int getStyleId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
