/*
 * Sends a GET to the weather or forecast endpoint, parses the JSON with org.json, and reports
 * through one callback per call: either the parsed values or onOpenWeatherError with the
 * exception's message. Both public methods share request(), which checks the city, adds the unit
 * system and turns any non-200 answer into an IOException. They also share temperature() and
 * condition() for the fields both endpoints carry. A null format falls back to the one given to
 * the constructor.
 */
package com.valrotia.materialweather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * OpenWeatherMap's API 2.5: current weather and five-day forecast of a city by name. Requests run
 * on the calling thread and answer through the WeatherApiInterface given.
 * The service is set by the system properties openweather.url and openweather.appid.
 */
public class OpenWeatherApi {

    private static final String DEFAULT_URL = "https://api.openweathermap.org/data/2.5";

    private final ConversionFormat defaultFormat; // Used when a request names no format

    public OpenWeatherApi(ConversionFormat defaultFormat) {
        this.defaultFormat = defaultFormat;
    }

    public void getOpenWeather(WeatherApiInterface weatherApiInterface, ConversionFormat conversionFormat, String city) {
        ConversionFormat format = (conversionFormat != null) ? conversionFormat : defaultFormat;
        String temperature, pressure, humidity;
        Condition condition;
        double windSpeed;
        int windDegree;
        // All reading happens inside the try, so a missing field raises JSONException and sends an
        // error instead of a partial result.
        try {
            JSONObject answer = request("weather", format, city);
            JSONObject main = answer.getJSONObject("main");
            JSONObject wind = answer.getJSONObject("wind");
            temperature = temperature(main, format);
            pressure = main.getInt("pressure") + " hPa";
            humidity = main.getInt("humidity") + "%";
            condition = condition(answer, WeatherImageType.CURRENT);
            windSpeed = wind.getDouble("speed");
            // If deg is absent the value is -1; speed, by contrast, is required.
            windDegree = wind.optInt("deg", -1);
        } catch (IOException | JSONException e) {
            weatherApiInterface.onOpenWeatherError(e.getMessage());
            return;
        }
        // The success call sits outside the try, so an exception thrown by the receiver is not
        // reported back to it as a weather error.
        weatherApiInterface.onGetOpenWeather(city, temperature, pressure, humidity, condition, windSpeed, windDegree);
    }

    public void getOpenWeatherFiveDaysForecast(WeatherApiInterface weatherApiInterface, ConversionFormat conversionFormat, WeatherImageType weatherImageType, String city) {
        ConversionFormat format = (conversionFormat != null) ? conversionFormat : defaultFormat;
        ArrayList<Forecast> forecasts = new ArrayList<>();
        try {
            // One malformed entry fails the whole list; no partial forecast is ever delivered.
            JSONArray list = request("forecast", format, city).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject entry = list.getJSONObject(i);
                forecasts.add(new Forecast(entry.getLong("dt"),
                        temperature(entry.getJSONObject("main"), format),
                        condition(entry, weatherImageType)));
            }
        } catch (IOException | JSONException e) {
            weatherApiInterface.onOpenWeatherError(e.getMessage());
            return;
        }
        weatherApiInterface.onGetOpenWeatherFiveDayForecast(city, forecasts);
    }

    // Rounded, with the unit of the format: 12.4 gives "12°C"
    private static String temperature(JSONObject main, ConversionFormat format) throws JSONException {
        // Math.round returns a long, so no decimal point appears; it rounds halves up, so -2.5
        // gives "-2°C".
        return Math.round(main.getDouble("temp")) + format.symbol;
    }

    private static Condition condition(JSONObject answer, WeatherImageType weatherImageType) throws JSONException {
        // Only the first element of the weather array is used.
        JSONObject weather = answer.getJSONArray("weather").getJSONObject(0);
        return new Condition(weather.getInt("id"), weather.getString("description"), weatherImageType);
    }

    /**
     * GETs base/path for the city; an answer other than 200 throws with the service's message.
     */
    private static JSONObject request(String path, ConversionFormat format, String city) throws IOException, JSONException {
        // The check runs before any connection is made; a null, empty or all-space city fails with
        // this message.
        if (city == null || city.trim().isEmpty()) {
            throw new IOException("No city given");
        }
        // The system properties are read on every call, so changing openweather.url takes effect
        // on the next request. The city is URL-encoded, so "New York" is sent as "New+York".
        URL url = new URL(System.getProperty("openweather.url", DEFAULT_URL) + "/" + path
                + "?q=" + URLEncoder.encode(city, "UTF-8")
                + "&units=" + format.units
                + "&appid=" + URLEncoder.encode(System.getProperty("openweather.appid", ""), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // getResponseCode can itself throw an IOException, such as a refused connection, which
            // then reaches the caller's catch.
            int code = connection.getResponseCode();
            // The error stream can be null, in which case the body is treated as empty.
            InputStream stream = (code == HttpURLConnection.HTTP_OK) ? connection.getInputStream() : connection.getErrorStream();
            String body = (stream != null) ? read(stream) : "";
            if (code != HttpURLConnection.HTTP_OK) {
                // A 404 with the body {"message":"city not found"} becomes "404 city not found"; a
                // non-JSON body is used as it is. A body that starts with "{" but does not parse
                // throws JSONException, which the callers also catch.
                String message = body.startsWith("{") ? new JSONObject(body).optString("message", body) : body;
                throw new IOException(code + " " + message);
            }
            return new JSONObject(body);
        } finally {
            // Runs on success and on every throw, after the body has been read.
            connection.disconnect();
        }
    }

    /**
     * Collects all the bytes before decoding them, so a multi-byte UTF-8 character split across
     * two 4096-byte reads still decodes correctly.
     */
    private static String read(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = stream.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        stream.close();
        return bytes.toString("UTF-8");
    }
}
