/*
 * Shows two WheelViews, for province and city, filled from MKDataBase area lists. Scrolling the
 * province wheel reloads that province's cities and refills the city wheel. Each wheel's listener
 * stores the chosen index with the wheel's blank padding rows subtracted. Pressing OK reports the
 * chosen province and city codes and names, then closes the dialog.
 */
package com.jalmetor.dev.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jalmetor.dev.R;
import com.jalmetor.dev.dao.AreaEntity;
import com.jalmetor.dev.dao.MKDataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择省和市的对话框: 两个滚轮, 省份来自本地数据库的地区表, 选中省份后列出它的城市; 确定时回报两者的代码和名称
 */
public class WheelSelectCityDialog extends Dialog {

    public interface SelectCityListener {
        void ChooseOneCity(int provinceCode, String provinceName, int cityCode, String cityName);
    }

    private final SelectCityListener listener;
    private List<AreaEntity> provinces;
    private List<AreaEntity> cities = new ArrayList<AreaEntity>();
    /**
     * province and city are indices into provinces and cities, already corrected for the offset
     * padding rows.
     */
    private int province;
    private int city;
    /**
     * Passed to both wheels as their padding, so it must match the offset the listeners subtract.
     */
    private final int offset;

    public WheelSelectCityDialog(Context context, boolean cancelable, SelectCityListener listener) {
        this(context, cancelable, listener, 1);
    }

    /**
     * cancelable: 点对话框外是否关闭; offset: 滚轮选中行上下各留的行数
     */
    public WheelSelectCityDialog(Context context, boolean cancelable, SelectCityListener listener, int offset) {
        super(context, R.style.MyDialogStyleBottom);
        setCanceledOnTouchOutside(cancelable);
        this.listener = listener;
        this.offset = offset;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_city);
        final WheelView provinceWheel = (WheelView) findViewById(R.id.wheel_province);
        final WheelView cityWheel = (WheelView) findViewById(R.id.wheel_city);
        // Offsets are set before any setItems call, because setItems pads the list with this many
        // blank rows.
        provinceWheel.setOffset(offset);
        cityWheel.setOffset(offset);
        provinces = MKDataBase.getInstance().getCity();
        // The city listener is registered before the province wheel is filled. Loading the first
        // province fills the city wheel, and the city wheel's first selection then sets city.
        cityWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // With offset 1, wheel row 3 is city index 2.
                city = selectedIndex - offset;
            }
        });
        provinceWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                province = selectedIndex - offset;
                cities = MKDataBase.getInstance().getDistrict(provinces.get(province).getCityCode());
                cityWheel.setItems(names(cities));
                // Scrolls the refilled city wheel back to its top so it starts at the first city.
                cityWheel.scrollTo(0, 0);
            }
        });
        // Filling the province wheel selects its first real row, which fires the listener above
        // and loads the first province's cities.
        provinceWheel.setItems(names(provinces));
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cities loaded, nothing is reported and the dialog just closes.
                if (!cities.isEmpty()) {
                    AreaEntity p = provinces.get(province), c = cities.get(city);
                    listener.ChooseOneCity(p.getCityCode(), p.getCityName(), c.getCityCode(), c.getCityName());
                }
                dismiss();
            }
        });
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Keeps list order, so a wheel row minus offset indexes back into the same entity list.
     */
    private static List<String> names(List<AreaEntity> areas) {
        List<String> names = new ArrayList<String>();
        for (AreaEntity a : areas) {
            names.add(a.getCityName());
        }
        return names;
    }
}
