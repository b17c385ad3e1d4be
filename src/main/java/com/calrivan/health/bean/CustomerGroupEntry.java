package com.calrivan.health.bean;

import java.util.ArrayList;

/**
 * One group of the customer list: a header and its customers, expanded or collapsed.
 */
public class CustomerGroupEntry {
    private String header;
    private ArrayList<CustomerBean> children;
    private boolean isExpand;

    public CustomerGroupEntry(String header, ArrayList<CustomerBean> children) {
        this.header = header;
        this.children = children;
    }

    public String getHeader() {
        return header;
    }

    public ArrayList<CustomerBean> getChildren() {
        return children;
    }

    /**
     * A null flag, as read from a SparseArray with no entry, counts as collapsed.
     */
    public void setExpand(Boolean expand) {
        isExpand = expand != null && expand;
    }
}
