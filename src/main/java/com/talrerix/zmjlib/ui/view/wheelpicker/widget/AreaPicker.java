/*
 * Bottom dialog with three linked wheels for province, city and area, filled from a JSON asset
 * that Gson parses into Province objects. The constructor loads the list, fills the province
 * wheel, then shows the first province's cities and the first city's areas. Picking a province
 * refills the city and area wheels at position 0; picking a city refills only the area wheel.
 * mCityList always holds the cities of the province last loaded, and the getters index it with the
 * current wheel positions.
 */
package com.talrerix.zmjlib.ui.view.wheelpicker.widget;

import android.content.Context;

import com.talrerix.zmjlib.R;
import com.talrerix.zmjlib.ui.view.wheelpicker.WheelPicker;
import com.talrerix.zmjlib.ui.view.wheelpicker.widget.model.City;
import com.talrerix.zmjlib.ui.view.wheelpicker.widget.model.Province;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 区域选择器
 */
public class AreaPicker extends BasePicker {
    private static final int PROVINCE_INITIAL_INDEX = 0;

    private WheelPicker wheelProvince;
    private WheelPicker wheelCity;
    private WheelPicker wheelArea;

    private List<Province> mProvinceList;
    private List<String> mProvinceName;
    private List<City> mCityList;
    private List<String> mCityName;
    private AreaListener mListener;

    public AreaPicker(Context context) {
        super(context);

        // The layout must be set before init(), because init looks up the header views inside this
        // content.
        setContentView(R.layout.view_picker_area);
        init();
        wheelProvince = (WheelPicker) findViewById(R.id.wheel_area_picker_province);
        wheelCity = (WheelPicker) findViewById(R.id.wheel_area_picker_city);
        wheelArea = (WheelPicker) findViewById(R.id.wheel_area_picker_area);

        // If the asset cannot be read, this is null and obtainProvinceData throws when it loops
        // over it.
        mProvinceList = getJsonDataFromAssets();
        mProvinceName = new ArrayList<>();
        mCityName = new ArrayList<>();

        obtainProvinceData();
        addListenerToWheelPicker();
    }

    /**
     * 从json文件读取数据
     */
    private List<Province> getJsonDataFromAssets() {
        List<Province> provinceList = null;
        try {
            InputStream in = mCxt.getResources().getAssets().open("administrative.json");
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            // The whole asset is decoded as UTF-8 and parsed as a JSON array of provinces.
            String json = new String(buffer, "UTF-8");

            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<Province> type so Gson can
            // build typed elements.
            provinceList = gson.fromJson(json, new TypeToken<List<Province>>(){}.getType());

        } catch (IOException e) {
            e.printStackTrace();
        }
        return provinceList;
    }

    private void obtainProvinceData() {
        for (Province province : mProvinceList) {
            mProvinceName.add(province.getName());
        }
        wheelProvince.setData(mProvinceName);
        // Loading province 0 here fills the city and area wheels before any selection. This
        // requires at least one province, and that province needs at least one city.
        setCityAndAreaData(PROVINCE_INITIAL_INDEX);
    }

    /**
     * 给省份和城市滚轮添加监听
     */
    private void addListenerToWheelPicker() {
        // A province change reloads the dependent wheels and resets them to their first entry.
        wheelProvince.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                mCityList = mProvinceList.get(position).getCity();
                setCityAndAreaData(position);
            }
        });

        wheelCity.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Areas come from the city list of the province currently loaded, indexed by the
                // picked city position.
                wheelArea.setData(mCityList.get(position).getArea());
            }
        });
    }

    /**
     * mCityName is cleared and refilled in place, so the same list object goes to the city wheel
     * each time. Example: a province with cities [A, B] shows A and B with A selected, and the
     * area wheel shows A's areas from the first. A province with no cities throws at get(0).
     */
    private void setCityAndAreaData(int provinceIndex) {
        mCityList = mProvinceList.get(provinceIndex).getCity();
        mCityName.clear();
        for (City city : mCityList) {
            mCityName.add(city.getName());
        }
        wheelCity.setData(mCityName);
        wheelCity.setSelectedItemPosition(0);
        wheelArea.setData(mCityList.get(0).getArea());
        wheelArea.setSelectedItemPosition(0);
    }

    public String getProvince() {
        return mProvinceList.get(wheelProvince.getCurrentItemPosition()).getName();
    }

    public String getCity() {
        return mCityList.get(wheelCity.getCurrentItemPosition()).getName();
    }

    public String getArea() {
        // Area names are plain strings in the City's area list, read at the area wheel's current
        // position.
        return mCityList.get(wheelCity.getCurrentItemPosition()).getArea().get(wheelArea.getCurrentItemPosition());
    }


    @Override
    public void onSure() {
        if (mListener != null) {
            mListener.onAreaSelected(getProvince(), getCity(), getArea());
        }
    }

    public void setOnAreaListener(AreaListener listener) {
        mListener = listener;
    }

    public interface AreaListener {
        void onAreaSelected(String province, String city, String area);
    }
}
