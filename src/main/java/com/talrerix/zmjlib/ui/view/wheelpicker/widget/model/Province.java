package com.talrerix.zmjlib.ui.view.wheelpicker.widget.model;

import java.util.List;

/**
 * 省份: one province of administrative.json, with its cities.
 */
public class Province {
    private String name;
    private List<City> city;

    public String getName() {
        return name;
    }

    public List<City> getCity() {
        return city;
    }
}
