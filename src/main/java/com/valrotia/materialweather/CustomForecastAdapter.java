/*
 * Binds each Forecast to a forecast_row view for a ListView, reusing the recycled convertView when
 * one is given so rows are not inflated again while scrolling.
 */
package com.valrotia.materialweather;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Fills one forecast row a 3-hour entry: time, temperature, condition icon and text.
 */
public class CustomForecastAdapter extends ArrayAdapter<Forecast> {

    public CustomForecastAdapter(Context context, ArrayList<Forecast> forecastArrayList) {
        super(context, R.layout.forecast_row, forecastArrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the returned row itself.
        View row = (convertView != null) ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.forecast_row, parent, false);
        Forecast forecast = getItem(position);
        // dt is in seconds, and DateFormat takes milliseconds, hence the factor of 1000; an entry
        // at 15:00 on a Monday shows "Mon 15:00".
        Condition condition = forecast.getCondition();
        ((TextView) row.findViewById(R.id.forecastTimeTV)).setText(DateFormat.format("EEE HH:mm", forecast.getDt() * 1000L));
        ((TextView) row.findViewById(R.id.forecastTemperatureTV)).setText(forecast.getTemperature());
        ((TextView) row.findViewById(R.id.forecastConditionTV)).setText(condition.getConditionString());
        // A recycled row may still hold the previous entry's icon, so an unknown condition must
        // clear it explicitly.
        ImageView icon = row.findViewById(R.id.forecastIconIV);
        if (condition.getWeatherImage() != null) {
            icon.setImageResource(condition.getWeatherImage());
        } else {
            icon.setImageDrawable(null);
        }
        return row;
    }
}
