/*
 * Callback that receives an id together with the clicked view.
 */
package com.norsarel.ncrs.commonlib.wieght;

import android.view.View;

public interface OnClickListner {
    public void onClick(int id, View v);
}
