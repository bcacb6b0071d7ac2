package com.valrotia.materialweather;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.goncalves.pugnotification.notification.PugNotification;

import com.github.evletra.weather.PrecipType;
import com.github.evletra.weather.WeatherView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/************************************************************************************************ 
 * This class is used to glue all jigsaw pieces together and interacts directly with the user. * 
 ***********************************************************************************************/
public class MainMenu extends AppCompatActivity implements WeatherApiInterface {

    // Debug
    private static final String TAG = "MainMenu";
    /**
     * Static, so every instance shares one flag. It is set in onCreate and onStart, cleared in
     * onStop, and read by both dialog helpers.
     */
    private static boolean activityActive = false;

    // UI
    private Vibrator vibrator;
    /**
     * In milliseconds. It is the short feedback given on each swipe.
     */
    private int vibTime = 50; // Vibration time

    private LinearLayout dotsLayout; // Page indicator dots
    private LinearLayout mainLayout;

    private LinearLayout weatherLayout, settingsLayout; // Main views
    private CardView forecastLayout; // Main view

    private TextView cityNameTV, temperatureTV, feelsLikeTV, humidityTV, conditionTV, pressureTV, windMetersAndDegreeTV; // Today Weather
    private TextView forecastCityNameTV; // City name when forecast
    private ImageView weatherIcon; // Weather icon

    private WeatherView weatherView; // Weather view, can add animations

    private EditText settingsCityOneEditText, settingsCityTwoEditText; // Settings page user location choices
    private CheckBox settingsCityOneCB, settingsCityTwoCB;
    private AppCompatSpinner unitsSpinner; // Units spinner, celsius or fahrenheit
    private ListView forecastListView; // Listview for the forecast

    private Button weatherTodayBtn, weatherTomorrowBtn, weatherFiveDaysBtn; // Forecast buttons

    // Data
    private SharedPreferences sharedPreferences = null; // For storing user location and other preferences
    private SharedPreferences.Editor sharedPreferencesEditor = null;
    /**
     * Holds the display name from the last OpenWeather result. It is null before any result and
     * after either city field is edited.
     */
    private String activeCityName = null; // Active city name, not used for awareness.
    /**
     * Index 0 is city one and index 1 is city two. An empty string means the city is not set.
     */
    private String[] userCities = new String[2]; // Two city locations user has set in settings page
    private ArrayList<Forecast> forecastArrayList; // All forecast entries of the last forecast request

    // For things and APIs
    private static final int REQUEST_PERMISSION_RESULT_CODE = 42;
    private LocationManager locationManager;
    private AwarenessApi awarenessApi;
    private OpenWeatherApi openWeatherApi;

    @Override
    public void onStart() {
        super.onStart();
        activityActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared so that results arriving while the activity is stopped show no dialog.
        activityActive = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the awareness client connection of this activity.
        if (awarenessApi != null) {
            awarenessApi.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Initialize; set data, get user preferences, set UI elements
     */
    @SuppressLint("ClickableViewAccessibility") // For custom swipe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        // Also set here because openWeatherInitialize() further down can show a dialog before
        // onStart has run. The dialog helpers check this flag, so without it that first notice
        // would be dropped.
        activityActive = true;

        // Allow network requests on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Applied before openWeatherInitialize() further down, so any request made on this thread
        // during start-up runs under this policy.
        StrictMode.setThreadPolicy(policy);

        // Initialize Vibrator
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // Set light font on entire app
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        setTypeFaces(customFont);

        // Shared preferences user location preferences
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        sharedPreferencesEditor = sharedPreferences.edit();
        // The empty default keeps both entries non-null. isUserCitySpecified() and getActiveCity()
        // call length() on them without a null check.
        userCities[0] = sharedPreferences.getString("sp_city_one", "");
        userCities[1] = sharedPreferences.getString("sp_city_two", "");

        // Listen bottom nav bar click
        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // Dots
        dotsLayout = findViewById(R.id.layoutDots);
        mainLayout = findViewById(R.id.mainLayout);

        // Layouts
        weatherLayout = findViewById(R.id.weatherLayout);
        forecastLayout = findViewById(R.id.forecastLayout);
        settingsLayout = findViewById(R.id.settingsLayout);
        forecastListView = findViewById(R.id.forecastListView);

        // Weather condition icon
        weatherIcon = findViewById(R.id.weatherIcon);
        weatherIcon.setImageDrawable(null);

        // City name
        cityNameTV = findViewById(R.id.cityNameTV);
        cityNameTV.setTypeface(customFont);

        // Weather info
        temperatureTV = findViewById(R.id.temperatureTV);
        temperatureTV.setTypeface(customFont);

        feelsLikeTV = findViewById(R.id.feelsLikeTV);
        feelsLikeTV.setTypeface(customFont);

        humidityTV = findViewById(R.id.humidityTV);
        humidityTV.setTypeface(customFont);

        conditionTV = findViewById(R.id.conditionTV);
        conditionTV.setTypeface(customFont);

        // Weather view
        weatherView = findViewById(R.id.weatherView);
        weatherView.setFadeOutPercent(1.0f);
        weatherView.setAngle(0);

        pressureTV = findViewById(R.id.pressureTV);
        pressureTV.setTypeface(customFont);

        windMetersAndDegreeTV = findViewById(R.id.windMetersAndDegreeTV);
        windMetersAndDegreeTV.setTypeface(customFont);

        forecastCityNameTV = findViewById(R.id.forecastCityNameTV);
        forecastCityNameTV.setTypeface(customFont);

        // Units spinner to choose celsius or fahrenheit format
        unitsSpinner = findViewById(R.id.unitsSpinner);
        // Position matters: index 0 is read as CELSIUS and 1 as FAHRENHEIT in
        // getConversionFormat(). Reordering these entries changes the meaning of already stored
        // values.
        String[] spinnerItemsArr = {"\u00B0C (Centigrade)", "\u00B0 (Fahrenheit)"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, spinnerItemsArr);
        unitsSpinner.setAdapter(adapter);
        // Set selection and listen future changes, then save preferences
        unitsSpinner.setSelection(sharedPreferences.getInt("sp_units", 0));
        unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the spinner position, not a unit name.
                sharedPreferencesEditor.putInt("sp_units", i);
                sharedPreferencesEditor.apply();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        // Forecast buttons
        weatherTodayBtn = findViewById(R.id.weatherTodayBtn);
        weatherTomorrowBtn = findViewById(R.id.weatherTomorrowBtn);
        weatherFiveDaysBtn = findViewById(R.id.weatherFiveDaysBtn);

        weatherTodayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchForecastArrayList(ForecastLoadDays.TODAY);
                weatherTodayBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapSuccess)));
                weatherTomorrowBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapPrimary)));
                weatherFiveDaysBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapPrimary)));
            }
        });
        weatherTomorrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchForecastArrayList(ForecastLoadDays.TOMORROW);
                weatherTodayBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapPrimary)));
                weatherTomorrowBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapSuccess)));
                weatherFiveDaysBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapPrimary)));
            }
        });
        weatherFiveDaysBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchForecastArrayList(ForecastLoadDays.FIVE_DAYS);
                weatherTodayBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapPrimary)));
                weatherTomorrowBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapPrimary)));
                weatherFiveDaysBtn.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(MainMenu.this, R.color.bootStrapSuccess)));
            }
        });

        // Get user preferences from settings page fields for city 1
        settingsCityOneEditText = findViewById(R.id.settingsCityOneEditText);
        // The saved text is restored before the TextWatcher is attached below. Restoring it
        // therefore neither rewrites the preference nor clears activeCityName.
        settingsCityOneEditText.setText(sharedPreferences.getString("sp_city_one", ""));

        // Get user preferences from settings page fields for city 2
        settingsCityTwoEditText = findViewById(R.id.settingsCityTwoEditText);
        settingsCityTwoEditText.setText(sharedPreferences.getString("sp_city_two", ""));

        // City checkbox states from shared preferences
        settingsCityOneCB = findViewById(R.id.settingsCityOneCB);
        // The checkboxes are restored before their listeners are attached, so the restore does not
        // write the same value back.
        settingsCityOneCB.setChecked(sharedPreferences.getBoolean("sp_city_one_cb", false));

        settingsCityTwoCB = findViewById(R.id.settingsCityTwoCB);
        settingsCityTwoCB.setChecked(sharedPreferences.getBoolean("sp_city_two_cb", false));

        // Listen text changes, set changes to shared preferences, and reset the active city
        settingsCityOneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                userCities[0] = settingsCityOneEditText.getText().toString(); // Define choice
                // Recounts dots because the number of set cities may have changed. The first dot
                // is highlighted.
                updateBottomDots(0);
                sharedPreferencesEditor.putString("sp_city_one", userCities[0]); // User settings shared preferences.
                sharedPreferencesEditor.apply();
                // With this null, the weather and forecast tabs fall back to a user city via
                // getActiveCity().
                activeCityName = null; // Reset active city name
            }
        });
        settingsCityTwoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int count, int i2) {}
            @Override
            public void afterTextChanged(Editable editable) {
                userCities[1] = settingsCityTwoEditText.getText().toString(); // Define choice
                updateBottomDots(0);
                sharedPreferencesEditor.putString("sp_city_two", userCities[1]);
                sharedPreferencesEditor.apply();
                activeCityName = null; // Reset active city name
            }
        });

        settingsCityOneCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sharedPreferencesEditor.putBoolean("sp_city_one_cb", b);
                sharedPreferencesEditor.apply();
            }
        });
        settingsCityTwoCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                sharedPreferencesEditor.putBoolean("sp_city_two_cb", b);
                sharedPreferencesEditor.apply();
            }
        });

        // Initialize OpenWeather
        openWeatherInitialize();

        // Custom swipe listener for user cities
        mainLayout.setOnTouchListener(new OnSwipeTouchListener(this) {
            // Swipe right
            public void onSwipeRight() {
                vibrate();
                // Swipe right always loads city one and highlights dot 0. Swipe left loads city
                // two and highlights dot 1.
                if (isUserCitySpecified(0)) {
                    openWeatherApi.getOpenWeather(MainMenu.this, getConversionFormat(), userCities[0]);
                    updateBottomDots(0);
                } else {
                    genericErrorDialog("Notice", "Go \"Settings\" page and go set at least one city you want to monitor weather for.");
                }
            }
            // Swipe left
            public void onSwipeLeft() {
                vibrate();
                if (isUserCitySpecified(1)) {
                    openWeatherApi.getOpenWeather(MainMenu.this, getConversionFormat(), userCities[1]);
                    updateBottomDots(1);
                } else {
                    genericErrorDialog("Notice", "Go \"Settings\" page and go set second city you want to monitor weather for.");
                }
            }
        });
        updateBottomDots(0);

        // Show a test notification when the weather icon is clicked
        weatherIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PugNotification.with(MainMenu.this)
                        .load()
                        .smallIcon(R.mipmap.logo)
                        .autoCancel(true)
                        .largeIcon(R.mipmap.logo)
                        .title("18\u00B0C")
                        .message("This is test condition")
                        .bigTextStyle("This is test condition")
                        .flags(Notification.DEFAULT_ALL)
                        .wear()
                        .build();
            }
        });
    }

    // Update the dots that display user location page index
    private void updateBottomDots(int side) {
        // One dot per non-empty city, so 0, 1 or 2 dots.
        int dotCount = 0;
        for (String s : userCities) {
            if (s != null && s.length() > 0) {
                dotCount++;
            }
        }
        TextView[] dots = new TextView[dotCount];
        // Cleared first so repeated calls replace the dots instead of adding to them.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(getResources().getColor(R.color.dot_dark_screen1));
            dotsLayout.addView(dots[i]);
        }
        // With no city set there are no dots, so nothing is highlighted and no index is read. With
        // one city set, side 1 becomes Math.min(1, 0) = 0, which highlights the only dot.
        if (dots.length > 0) {
            // Only one dot exists when just one of the cities is set
            dots[Math.min(side, dots.length - 1)].setTextColor(getResources().getColor(R.color.dot_light_screen1));
        }
    }

    private void openWeatherInitialize() {
        // Initialize openWeather, set default units to celsius
        openWeatherApi = new OpenWeatherApi(ConversionFormat.CELSIUS);
        // With no city one set, no request is made and only the notice is shown.
        if (isUserCitySpecified(0)) {
            openWeatherApi.getOpenWeather(MainMenu.this, getConversionFormat(), userCities[0]);
        } else {
            genericErrorDialog("Notice", "Go \"Settings\" page and go set at least one city you want to monitor weather for.");
        }
    }

    /**
     * Initialize GPS and Awareness API.
     */
    private void awarenessInitialize() {
        // The permission request is asynchronous. When it is granted, onRequestPermissionsResult
        // calls this method again.
        if(!hasLocationPermission()) {
            requestLocationPermission();
        } else {
            locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // The instance replaced here releases its client connection first.
            if (awarenessApi != null) {
                awarenessApi.disconnect();
            }
            awarenessApi = new AwarenessApi(MainMenu.this, MainMenu.this);
            // With GPS off the user is sent to location settings and no weather is requested.
            // Nothing here runs again when that screen closes.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Toast.makeText(MainMenu.this, "This app requires GPS to be turned on momentarily", Toast.LENGTH_LONG).show();
                startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            } else {
                awarenessApi.getAwarenessWeather();
            }
        }
    }

    /**
     * Check GPS permission.
     * @return Return a boolean if permission is granted or not
     */
    private boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request GPS permission.
     */
    private void requestLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_RESULT_CODE);
    }

    /**
     * This method is called automatically when we request a permission. We just check for
     * the result extra and check if the user has granted the permission, otherwise we kill
     * the App with a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case REQUEST_PERMISSION_RESULT_CODE: {
                // grantResults can be empty when the request is interrupted, so a missing result
                // is handled as a denial.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // User has granted the permission.
                    awarenessInitialize();
                } else {
                    // The user has denied, we cannot continue.
                    Toast.makeText(this, "Cannot determine location without GPS. I quit.", Toast.LENGTH_LONG).show();
                    // A denial ends the activity, not just the location lookup.
                    finish();
                }
                break;
            }
        }
    }

    // Bottom menu navigation items click listener
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_weather:
                    // getActiveCity() returns null when no result has arrived and both cities are
                    // empty.
                    openWeatherApi.getOpenWeather(MainMenu.this, getConversionFormat(), getActiveCity());
                    return true;
                case R.id.navigation_forecast:
                    // Falls back to a user city until a weather result arrives and after any city
                    // edit, as the weather tab does.
                    openWeatherApi.getOpenWeatherFiveDaysForecast(MainMenu.this, getConversionFormat(), WeatherImageType.FORECAST, getActiveCity());
                    weatherView.setWeatherData(PrecipType.CLEAR);
                    return true;
                // Shows the active cities, enables to change location
                case R.id.navigation_settings:
                    weatherView.setWeatherData(PrecipType.CLEAR);
                    settingsLayout.setVisibility(View.VISIBLE);
                    weatherLayout.setVisibility(View.GONE);
                    forecastLayout.setVisibility(View.GONE);
                    return true;
            }
            // Unknown item ids are not consumed, so the item is not shown as selected.
            return false;
        }
    };

    /**
     * OpenWeather result interfaces
     * @param cityName city name.
     * @param temperature temperature.
     */
    public void onGetOpenWeather(String cityName, String temperature, String pressure, String humidity, Condition condition, double windSpeedMeters, int windDegree) {
        weatherLayout.setVisibility(View.VISIBLE);
        forecastLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        cityNameTV.setVisibility(View.VISIBLE);
        pressureTV.setVisibility(View.VISIBLE);
        feelsLikeTV.setVisibility(View.GONE);
        windMetersAndDegreeTV.setVisibility(View.VISIBLE);

        // This display string becomes the city used by later weather-tab and forecast requests.
        activeCityName = cityName; // Set active city name to display on view
        // With no image, the icon keeps its previous image and visibility. After an awareness
        // result this means it stays hidden.
        if (condition.getWeatherImage() != null) {
            weatherIcon.setVisibility(View.VISIBLE);
            weatherIcon.setImageResource(condition.getWeatherImage());
        }
        cityNameTV.setText(cityName);
        temperatureTV.setText(temperature);
        humidityTV.setText(humidity);
        conditionTV.setText(condition.getConditionString());
        // With no precipitation type, the animation from the previous result keeps running. The
        // emission rate and speed keep their earlier values when not provided.
        if (condition.getPrecipType() != null) {
            this.weatherView.setWeatherData(condition.getPrecipType());
            // Additional possible customisation
            if (condition.getWeatherViewEmissionRate() != null) {
                this.weatherView.setEmissionRate(condition.getWeatherViewEmissionRate());
            }
            if (condition.getWeatherViewRainSpeed() != null) {
                this.weatherView.setSpeed(condition.getWeatherViewRainSpeed());
            }
        }
        pressureTV.setText(pressure);
        // A windDegree of -1 means no direction. For example, 3.5 and 270 give "3.5 m/s | 270 °",
        // and 3.5 and -1 give "3.5 m/s | ° N/A".
        String windMetersAndDegreeSTR = windSpeedMeters + " m/s | " +
                ((windDegree != -1) ? windDegree + " \u00B0" : "\u00B0 N/A");
        windMetersAndDegreeTV.setText(windMetersAndDegreeSTR);
    }

    public void onGetOpenWeatherFiveDayForecast(String cityName, ArrayList<Forecast> forecastArrayList) {
        weatherLayout.setVisibility(View.GONE);
        forecastLayout.setVisibility(View.VISIBLE);
        settingsLayout.setVisibility(View.GONE);

        // This is the caller's list object itself; no copy is made.
        this.forecastArrayList = forecastArrayList; // Copy array list with all days
        // Every new forecast opens on today's entries.
        fetchForecastArrayList(ForecastLoadDays.TODAY); // Show only today's weather conditions

        forecastCityNameTV.setText(cityName);
    }

    private void fetchForecastArrayList(ForecastLoadDays forecastLoadDays) {
        ArrayList<Forecast> forecastArrayListTemp = new ArrayList<>();
        // Add two days to today's date for comparison of dates later
        Calendar calendar = Calendar.getInstance();
        // dayAfterTomorrow is the start of the day after tomorrow. It is the upper bound for the
        // TOMORROW filter.
        calendar.add(Calendar.DATE, 2);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date dayAfterTomorrow = new Date(calendar.getTimeInMillis());
        switch (forecastLoadDays) {
            case TODAY:
                // Shows now weather forecast conditions
                if (forecastArrayList != null) {
                    for (int i = 0; i < forecastArrayList.size(); i++) {
                        // getDt is in seconds. Multiplying by 1000L makes the product a long, so a
                        // value such as 1,600,000,000 s does not overflow int when turned into
                        // milliseconds.
                        Log.i(TAG, String.valueOf(forecastArrayList.get(i).getDt() * 1000L));
                        // isToday compares against the device's local time zone.
                        if (DateUtils.isToday(forecastArrayList.get(i).getDt() * 1000L)) {
                            forecastArrayListTemp.add(forecastArrayList.get(i));
                        }
                    }
                } else {
                    // Before any forecast has arrived the list view is left unchanged.
                    return;
                }
                break;
            case TOMORROW:
                if (forecastArrayList != null) {
                    for (int i = 0; i < forecastArrayList.size(); i++) {
                        Date forecastDate = new Date(forecastArrayList.get(i).getDt() * 1000L);
                        // This keeps entries before the day after tomorrow that are not today. For
                        // example, at Monday 15:00 the bound is Wednesday 00:00: Tuesday 12:00 and
                        // Tuesday 18:00 are kept.
                        if (dayAfterTomorrow.compareTo(forecastDate) > 0 && !DateUtils.isToday(forecastArrayList.get(i).getDt() * 1000L)) {
                            forecastArrayListTemp.add(forecastArrayList.get(i));
                        }
                    }
                } else {
                    return;
                }
                break;
            case FIVE_DAYS:
                if (forecastArrayList != null) {
                    // Shows every entry, using the stored list directly.
                    forecastArrayListTemp = this.forecastArrayList;
                } else {
                    return;
                }
                break;
        }
        // A new adapter is built on every button press and every forecast result.
        CustomForecastAdapter customForecastAdapter = new CustomForecastAdapter(this, forecastArrayListTemp);
        forecastListView.setAdapter(customForecastAdapter);
    }

    public void onOpenWeatherError(String errStr) {
        // After an OpenWeather failure the app falls back to location-based weather. This may ask
        // for the location permission.
        genericSuccessDialog("Error", "You have possibly entered city name wrong.\n\nError message: " + errStr);
        // Initialize awareness API
        awarenessInitialize();
    }

    /**
     * Awareness API interfaces
     * @param temperature temperature.
     * @param feelsLike feels like temperature.
     * @param humidity humidity percentage.
     */
    public void onGetAwarenessWeather(String temperature, String feelsLike, int humidity, String conditionStr, PrecipType precipType) {
        weatherLayout.setVisibility(View.VISIBLE);
        forecastLayout.setVisibility(View.GONE);
        settingsLayout.setVisibility(View.GONE);
        // Hidden because this result carries no condition image.
        this.weatherIcon.setVisibility(View.GONE); // Awareness api can't provide
        cityNameTV.setText("This result is based on your location");
        feelsLikeTV.setVisibility(View.VISIBLE);
        pressureTV.setVisibility(View.GONE);
        windMetersAndDegreeTV.setVisibility(View.GONE);


        temperatureTV.setText(temperature);
        feelsLikeTV.setText(feelsLike);
        humidityTV.setText(humidity + "%");
        conditionTV.setText(conditionStr);
        if (precipType != null) {
            this.weatherView.setWeatherData(precipType);
        }
    }

    public void onAwarenessError(String errStr) {
        genericSuccessDialog("error", errStr);
    }

    /**
     * Set the custom light font to the settings page elements.
     * @param customFont custom font
     */
    private void setTypeFaces(Typeface customFont) {
        TextView textView = null;
        TextView editText = null;
        // Settings page method by method
        textView = findViewById(R.id.settingsCitiesTitle);
        textView.setTypeface(customFont);
        textView = findViewById(R.id.settingsCityOneTitle);
        textView.setTypeface(customFont);
        textView = findViewById(R.id.settingsCityTwoTitle);
        textView.setTypeface(customFont);
        editText = findViewById(R.id.settingsCityOneEditText);
        editText.setTypeface(customFont);
        editText = findViewById(R.id.settingsCityTwoEditText);
        editText.setTypeface(customFont);
        textView = findViewById(R.id.settingsBottomDescription);
        textView.setTypeface(customFont);
    }

    /**
     * i must be 0 or 1, and the entry must be non-null, which the onCreate defaults ensure.
     */
    private Boolean isUserCitySpecified(int i) {
        return (userCities[i].length() > 0);
    }

    // Active city name, or the first user city set if no city is active
    private String getActiveCity() {
        if (activeCityName != null) {
            return activeCityName;
        } else {
            // City one, else city two. When both are empty, null is returned.
            if (userCities[0].length() > 0) {
                return userCities[0];
            } else if (userCities[1].length() > 0) {
                return userCities[1];
            }
        }
        return null;
    }

    // General purpose method, to show generic success message dialogs.
    private void genericSuccessDialog(String title, String description) {
        // The dialog is shown only while the activity is started and not finishing. Otherwise the
        // message is dropped without notice.
        if (activityActive && !isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(description)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(R.mipmap.ic_launcher_round)
                    .show();
        }
    }
    // General purpose method, to show generic error message dialogs.
    private void genericErrorDialog(String title, String description) {
        // Same guard as genericSuccessDialog: the message is dropped while the activity is stopped
        // or finishing.
        if (activityActive && !isFinishing()) {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(description)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setIcon(R.drawable.ic_error_small)
                    .show();
        }
    }

    // Vibrate for vibTime milliseconds
    private void vibrate() {
        // Devices without a vibrator service skip the feedback.
        if (vibrator != null) {
            vibrator.vibrate(vibTime); // milliseconds
        }
    }

    // Get units from shared prefs
    private ConversionFormat getConversionFormat() {
        // This is the index stored by the units spinner. Any value other than 0 or 1 falls back to
        // CELSIUS.
        int unitsInt = sharedPreferences.getInt("sp_units", 0);
        if (unitsInt == 0) {
            return ConversionFormat.CELSIUS;
        } else if (unitsInt == 1) {
            return ConversionFormat.FAHRENHEIT;
        } else {
            return ConversionFormat.CELSIUS;
        }
    }

}
