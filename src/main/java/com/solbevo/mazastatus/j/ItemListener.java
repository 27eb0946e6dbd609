/*
 * Callback that receives one selected ResourceItem.
 */
package com.solbevo.mazastatus.j;

import com.solbevo.mazastatus.model.ResourceItem;

public interface ItemListener {
    void onItemSelected(ResourceItem item);
}
