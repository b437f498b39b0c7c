/*
 * Provides one lazily built Gson whose adapters make reading String, Integer/int, Long/long and
 * Double/double values lenient. JSON null, empty strings and unparsable numbers become "" or 0
 * instead of failing. getGsonBuilder builds and keeps the builder; getGson creates the Gson from
 * it on first use and returns that same instance afterwards. The fromJsonWithAlert overloads parse
 * with this Gson and turn any exception into a Toast and a null result.
 */
package com.minonix.puddingplus.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.minonix.puddingplus.R;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 有关Gson的工具类
 */
public class GsonUtils {

    /**
     * Cached instance created on the first getGson call.
     */
    private static Gson gson;

    /**
     * Shared builder handed out by getGsonBuilder. Adapters registered on it after getGson has run
     * do not reach the cached Gson.
     */
    private static GsonBuilder gsonBuilder;

    /**
     * Writes null as JSON null. Reads both JSON null and "" as "", so String fields never come
     * back null from a JSON null.
     */
    private static TypeAdapter<String> stringAdapter = new TypeAdapter<String>() {

        @Override
        public void write(JsonWriter writer, String value) throws IOException {
            writeValue(writer, value);
        }

        @Override
        public String read(JsonReader reader) throws IOException {
            return readValue(reader);
        }

        public void writeValue(JsonWriter writer, String value)
                throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }

        public String readValue(JsonReader reader) throws IOException {
            String result = "";
            JsonToken jt = reader.peek();
            if (jt == JsonToken.NULL) {
                reader.nextNull();
            } else {
                try {
                    // nextString also accepts number tokens as text, so 12 reads as "12". A
                    // boolean or object token throws, and that error is rethrown as
                    // JsonSyntaxException.
                    result = reader.nextString();
                    if (TextUtils.equals("", result) || result == null) {
                        result = "";
                    }
                } catch (Exception e) {
                    throw new JsonSyntaxException(e);
                }
            }
            return result;
        }
    };

    /**
     * Reads JSON null, "" and unparsable text as 0 instead of failing.
     */
    private static TypeAdapter<Integer> integerAdapter = new TypeAdapter<Integer>() {

        @Override
        public void write(JsonWriter writer, Integer value) throws IOException {
            writeValue(writer, value);
        }

        @Override
        public Integer read(JsonReader reader) throws IOException {
            return readValue(reader);
        }

        public void writeValue(JsonWriter writer, Integer value)
                throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }

        public Integer readValue(JsonReader reader) throws IOException {
            Integer result;
            JsonToken jt = reader.peek();
            if (jt == JsonToken.NULL) {
                reader.nextNull();
                result = 0;
            } else {
                try {
                    // Both quoted and bare numbers arrive as text here, so "12" and 12 both give
                    // 12. "1.5" and "3000000000" make Integer.valueOf throw, and the result is 0.
                    String nextString = reader.nextString();
                    if (TextUtils.equals("", nextString)) {
                        result = 0;
                    } else {
                        result = Integer.valueOf(nextString);
                    }
                } catch (NumberFormatException e) {
                    result = 0;
                }
            }
            return result;
        }
    };

    /**
     * Same rules as the Integer adapter, but for Long, with 0L as the fallback.
     */
    private static TypeAdapter<Long> longAdapter = new TypeAdapter<Long>() {

        @Override
        public void write(JsonWriter writer, Long value) throws IOException {
            writeValue(writer, value);
        }

        @Override
        public Long read(JsonReader reader) throws IOException {
            return readValue(reader);
        }

        public void writeValue(JsonWriter writer, Long value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }

        public Long readValue(JsonReader reader) throws IOException {
            Long result;
            JsonToken jt = reader.peek();
            if (jt == JsonToken.NULL) {
                reader.nextNull();
                result = 0L;
            } else {
                try {
                    String nextString = reader.nextString();
                    if (TextUtils.equals("", nextString)) {
                        result = 0L;
                    } else {
                        // "3000000000" fits here and gives 3000000000L, while "abc" falls through
                        // to 0L.
                        result = Long.valueOf(nextString);
                    }

                } catch (NumberFormatException e) {
                    result = 0L;
                }
            }
            return result;
        }
    };

    /**
     * Same rules as the Integer adapter, but for Double, with 0.0 as the fallback.
     */
    private static TypeAdapter<Double> doubleAdapter = new TypeAdapter<Double>() {

        @Override
        public void write(JsonWriter writer, Double value) throws IOException {
            writeValue(writer, value);
        }

        @Override
        public Double read(JsonReader reader) throws IOException {
            return readValue(reader);
        }

        public void writeValue(JsonWriter writer, Double value)
                throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }

        public Double readValue(JsonReader reader) throws IOException {
            Double result;
            JsonToken jt = reader.peek();
            if (jt == JsonToken.NULL) {
                reader.nextNull();
                result = 0.0;
            } else {
                try {
                    String nextString = reader.nextString();
                    if (TextUtils.equals("", nextString)) {
                        result = 0.0;
                    } else {
                        // Double.valueOf accepts forms such as "1e3", which gives 1000.0.
                        result = Double.valueOf(nextString);
                    }
                } catch (NumberFormatException e) {
                    result = 0.0;
                }
            }
            return result;
        }
    };

    /**
     * json转换为bean
     */
    public static <T> T fromJsonWithAlert(Context context, String json, Class<T> beanType) {
        T BaseData = null;
        Gson gson = getGson();
        try {
            // Any parse failure is printed and shown as a long Toast, and null is returned. A
            // Toast needs a Looper thread, so call this from the UI thread.
            BaseData = gson.fromJson(json, beanType);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.json_parse_error_tip, Toast.LENGTH_LONG).show();
        }
        return BaseData;
    }

    /**
     * 转换复杂类型bean
     */
    public static <T> T fromJsonWithAlert(Context context, String json, Type type) {
        T BaseData = null;
        Gson gson = getGson();
        try {
            // For generic targets such as a list type. The result is assigned to T without a
            // check, so the caller must supply a matching Type.
            BaseData = gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.json_parse_error_tip, Toast.LENGTH_LONG).show();
        }
        return BaseData;
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = getGsonBuilder().create();
        }
        return gson;
    }

    public static GsonBuilder getGsonBuilder() {
        if (gsonBuilder == null) {
            // Primitive classes are registered as well as the wrappers, so a JSON null in an int,
            // long or double field also reads as 0 instead of failing.
            gsonBuilder = new GsonBuilder().registerTypeAdapter(Integer.class,
                    integerAdapter).registerTypeAdapter(int.class,
                    integerAdapter).registerTypeAdapter(Long.class,
                    longAdapter).registerTypeAdapter(long.class,
                    longAdapter).registerTypeAdapter(Double.class,
                    doubleAdapter).registerTypeAdapter(String.class,
                    stringAdapter).registerTypeAdapter(double.class,
                    doubleAdapter);

        }
        return gsonBuilder;
    }
}
