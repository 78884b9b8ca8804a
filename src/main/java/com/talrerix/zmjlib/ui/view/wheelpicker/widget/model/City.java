package com.talrerix.zmjlib.ui.view.wheelpicker.widget.model;

import java.util.List;

/**
 * 城市: one city of administrative.json, with the names of its areas.
 */
public class City {
    private String name;
    private List<String> area;

    public String getName() {
        return name;
    }

    public List<String> getArea() {
        return area;
    }
}
