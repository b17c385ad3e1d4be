/*
 * A named dish with its list of NMaterial entries; the constructor creates the list empty.
 */
package com.calrivan.health.bean.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NDishBean implements Serializable {
    public String name;
    public List<NMaterial> materials;

    public NDishBean(String name) {
        this.name = name;
        this.materials = new ArrayList<>();
    }
}
