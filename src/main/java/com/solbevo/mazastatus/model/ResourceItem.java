/*
 * Holds a sort order and a drawable resource name; toString returns that name unchanged.
 */
package com.solbevo.mazastatus.model;

public class ResourceItem {
    public final int order;
    public final String resourceName;

    public ResourceItem(int order, String resource, String label){
        this.order = order;
        this.resourceName = resource;
    }
    @Override
    public String toString() {
        return resourceName;
    }
}
