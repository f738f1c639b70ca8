/*
 * Stand-in for Gson under the name the code imports: hands every call on to Gson, with field names
 * taken from copy.google.json.annotations.SerializedName where a field carries it.
 */
package copy.google.json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

import copy.google.json.annotations.SerializedName;

import java.lang.reflect.Type;

public class JSON {

    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(field -> {
        SerializedName name = field.getAnnotation(SerializedName.class);
        return name != null ? name.value() : FieldNamingPolicy.IDENTITY.translateName(field);
    }).create();

    public <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public <T> T fromJson(JsonElement json, Type type) {
        return GSON.fromJson(json, type);
    }

    public String toJson(Object object) {
        return GSON.toJson(object);
    }
}
